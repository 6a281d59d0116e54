/*
 * Shows a text box and sends its trimmed text as ACTION_SEND_FEEDBACK along with the session's
 * base parameters. A readable reply shows the server's message and closes the screen. A reply that
 * is not JSON, or a network error, keeps the screen open with the network-error toast, so the user
 * can send again.
 */
package com.galnefen.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.galnefen.model.MyStringRequest;
import com.sweetMeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import util.RequestHelper;
import util.UserSession;

/**
 * Sends the user's feedback to the server when no mail app is there to send it.
 */
public class FeedbackActivity extends MyBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText editFeedback = findViewById(R.id.editFeedback);
        findViewById(R.id.btnSendFeedback).setOnClickListener(view -> {
            // Trimmed so that text made only of spaces counts as empty and is refused with an
            // inline error.
            String feedback = editFeedback.getText().toString().trim();
            if (feedback.isEmpty()) {
                editFeedback.setError("Write your feedback first");
                return;
            }
            RequestHelper.getInstance(this).addToRequestQueue(new MyStringRequest(Request.Method.POST, "https://app-backend.example/api/date/app.php", response -> {
                try {
                    Toast.makeText(this, new JSONObject(response).getString("message"), Toast.LENGTH_LONG).show();
                    finish();
                } catch (JSONException e) {
                    Toast.makeText(this, R.string.unexpected_network_error, Toast.LENGTH_LONG).show();
                }
            }, error -> Toast.makeText(this, R.string.unexpected_network_error, Toast.LENGTH_LONG).show()) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = UserSession.getBaseParams(getBaseContext());
                    params.put("action", "ACTION_SEND_FEEDBACK");
                    // feedback is captured at the click, so later edits to the box do not change a
                    // request already queued.
                    params.put("feedback", feedback);
                    return params;
                }
            });
        });
    }
}
