/*
 * Volley success callback for the server's message request. It reads the reply's message, and
 * unless the message is empty, shows it in an info dialog whose single OK button dismisses it.
 */
package observers;

import android.util.Log;

import app.dating.screens.DismissDialogListener;

import com.android.volley.Response;
import com.galnefen.activities.MainActivity;
import com.sweetMeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.MessageDialog;

/**
 * Shows the message the server has for every user, when it has one.
 */
public final class MessagePopupResponseListener implements Response.Listener<String> {
    public final MainActivity activity;

    public MessagePopupResponseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onResponse(String response) {
        // A new dialog needs a live activity window, so a reply that arrives while the activity is
        // finishing is dropped.
        if (activity.getBaseContext() == null || activity.isFinishing()) {
            return;
        }
        try {
            String message = new JSONObject(response).getString("message");
            // An empty message means there is nothing to show, so no dialog appears.
            if (!message.isEmpty()) {
                MessageDialog messageDialog = new MessageDialog(activity);
                messageDialog.setTitle(R.string.info);
                messageDialog.setMessage(message);
                messageDialog.setPositiveButton(activity.getString(R.string.ok), new DismissDialogListener());
                messageDialog.show();
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or that has no message key, is only logged.
            Log.d(activity.tag, "Message reply not understood", e);
        }
    }
}
