package com.evveza.androidmatkaa;

import androidx.appcompat.app.AppCompatActivity;

/** The lock screen that a stored mobile number opens. */
public class LockScreen extends AppCompatActivity {}
