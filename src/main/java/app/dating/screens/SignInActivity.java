/*
 * Starts a Google sign-in as soon as the screen is created, registers the resulting account
 * through RegisterRequest, and then signs out of both Firebase and the Google client. The outcome
 * goes back to the caller as RESULT_OK with a boolean extra, which is set to false here on sign-in
 * failure and also by SignInErrorListener and SignInCancelListener. hideProgress, onStop and
 * registerAccount share the progress bar.
 */
package app.dating.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.RegisterResponseListener;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.sweetMeet.R;

import util.RequestHelper;

import java.util.Random;

public class SignInActivity extends AppCompatActivity {
    public static final int NO_RESULT = 0;
    public ProgressBar progressBar;

    public void hideKeyboard(View view) {
        // "input_method" names the input method service. The manager can be null, and then hiding
        // is skipped.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sign_in);
        progressBar = findViewById(R.id.progressBar);
        // Signs in with the Google account on this device, then registers it with the server
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        GoogleSignInClient googleSignInClient = new GoogleSignInClient(this);
        googleSignInClient.signIn().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                registerAccount(firebaseAuth.signIn(this, task.getResult()), firebaseAuth, googleSignInClient);
            } else {
                Toast.makeText(this, "Sign-in failed: no Google account on this device", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_IF_SIGN_IN_RESULT_WAS_SUCCESSFULL", false));
                finish();
            }
        });
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Hides the progress bar whenever the activity stops, whether or not registration has
        // finished.
        hideProgress();
    }

    public final void hideProgress() {
        ProgressBar progressBar = this.progressBar;
        // progressBar is null until onCreate has looked it up, or when the layout has no view with
        // that id.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public final void registerAccount(FirebaseUser user, FirebaseAuth firebaseAuth, GoogleSignInClient googleSignInClient) {
        hideProgress();
        if (user != null) {
            String email;
            if (user.getEmail() != null && user.getEmail().length() > 0) {
                email = user.getEmail();
            } else {
                // No e-mail on the account: build a unique placeholder address
                int nextInt = new Random().nextInt(10000);
                email = System.currentTimeMillis() + "." + nextInt + "@fakemail.com";
            }
            String phone = user.getPhoneNumber();
            String displayName = user.getDisplayName();
            // String.valueOf turns a missing photo Uri into the text "null", which is then sent as
            // google_photo.
            String uri = String.valueOf(user.getPhotoUrl());
            if (phone == null) {
                phone = "0";
            }
            RegisterRequest registerRequest = new RegisterRequest(this, new RegisterResponseListener(this, displayName), new SignInErrorListener(this), displayName, email, phone, uri);
            // Queueing only schedules the request, so the sign-out below starts before any reply;
            // the request already holds every value it sends.
            RequestHelper.getInstance(getApplicationContext()).addToRequestQueue(registerRequest);
            firebaseAuth.signOut();
            googleSignInClient.signOut().addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                @Override
                public final void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                    // The nested call passes null, so it only hides the progress bar again and
                    // makes no second request.
                    registerAccount(null, firebaseAuth, googleSignInClient);
                }
            });
        }
    }
}
