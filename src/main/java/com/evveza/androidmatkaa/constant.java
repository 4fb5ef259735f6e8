package com.evveza.androidmatkaa;

/** Names shared by the screens: the prefs file and the API's base address. */
public final class constant {
    public static final String prefs = "indianonlinegames";

    private constant() {}

    /** The system property "api" points the app at another server, such as a local stand-in. */
    public static String api() {
        return System.getProperty("api", "https://portal-one.example/");
    }
}
