/*
 * Gives every subclass a tag made of ">>>" plus its runtime class name, e.g.
 * ">>>FeedbackActivity".
 */
package com.galnefen.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the log tag that their listeners read.
 */
public class MyBaseActivity extends AppCompatActivity {
    public String tag = ">>>" + getClass().getSimpleName();
}
