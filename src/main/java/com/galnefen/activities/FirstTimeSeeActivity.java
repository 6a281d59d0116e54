/*
 * Logs the user out on a fresh start, then launches SignInActivity for a result. Only a result
 * whose EXTRA_IF_SIGN_IN_RESULT_WAS_SUCCESSFULL extra is true moves on to MainActivity and closes
 * this screen. Anything else, including a return with no data, shows a toast.
 */
package com.galnefen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.dating.screens.SignInActivity;

import com.sweetMeet.R;

import util.UserSession;

/**
 * The logged-out start: signing in leads to the main screen.
 */
public class FirstTimeSeeActivity extends MyBaseActivity {
    /**
     * Registered in a field initialiser, before the activity starts, as registerForActivityResult
     * requires.
     */
    public final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                if (data != null && data.getBooleanExtra("EXTRA_IF_SIGN_IN_RESULT_WAS_SUCCESSFULL", false)) {
                    startActivity(new Intent(this, MainActivity.class));
                    // finish removes this screen, so pressing back in MainActivity does not return
                    // to the logged-out start.
                    finish();
                } else {
                    Toast.makeText(this, "Sign-in did not complete, please try again", Toast.LENGTH_LONG).show();
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen is where logging out leads, so a fresh start of it ends the session; a
        // re-creation keeps the session that a sign-in result may just have stored
        if (savedInstanceState == null) {
            UserSession.logout(this);
        }
        setContentView(R.layout.activity_first_time_see);
        findViewById(R.id.btnSignIn).setOnClickListener(view -> signInLauncher.launch(new Intent(this, SignInActivity.class)));
    }
}
