package com.pelmetia.saop;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that SplashScreen opens.
 */
public class LoggedIn extends AppCompatActivity {
}
