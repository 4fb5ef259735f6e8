package com.evveza.androidmatkaa;

import androidx.appcompat.app.AppCompatActivity;

/** The screen that sets the MPIN of a logged-in user. */
public class SetMPin extends AppCompatActivity {}
