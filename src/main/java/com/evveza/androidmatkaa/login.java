package com.evveza.androidmatkaa;

import androidx.appcompat.app.AppCompatActivity;

/** The login screen that the routes open. */
public class login extends AppCompatActivity {}
