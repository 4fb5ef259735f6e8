package com.evveza.androidmatkaa;

/** Reads the stored "login" flag. */
public final class LoginSession {
    private LoginSession() {}

    /** Only "1" counts as logged in. */
    public static boolean isLoggedIn(String flag) {
        return "1".equals(flag);
    }
}
