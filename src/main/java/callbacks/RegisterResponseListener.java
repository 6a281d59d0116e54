/*
 * Handles the server's reply to a sign-in. On status 0 it stores the returned user, fills KEY_NAME
 * with the display name if the stored name is empty, marks the session logged in, and finishes
 * SignInActivity with a success result. Any other status shows the server's message, and an
 * unreadable reply shows a generic network error. Both appear in a dialog the user cannot cancel,
 * whose OK button goes to SignInCancelListener.
 */
package callbacks;

import android.content.Intent;

import app.dating.screens.SignInActivity;
import app.dating.screens.SignInCancelListener;

import com.android.volley.Response;
import com.sweetMeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.MessageDialog;
import util.UserSession;

/**
 * The server's answer to signing in: stores the session and reports success, or shows why not.
 */
public final class RegisterResponseListener implements Response.Listener<String> {
    public final SignInActivity signInActivity;
    public final String displayName;

    public RegisterResponseListener(SignInActivity signInActivity, String displayName) {
        this.signInActivity = signInActivity;
        this.displayName = displayName;
    }

    @Override
    public final void onResponse(String response) {
        if (signInActivity.getBaseContext() == null) {
            return;
        }
        String message;
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.getInt("status") == 0) {
                UserSession.storeUser(signInActivity, reply.getJSONObject("user"));
                // Checked after storeUser, so whatever that stored under KEY_NAME is kept.
                // displayName only fills an empty value, and a null displayName is skipped.
                if (UserSession.getString(signInActivity, "KEY_NAME", "").isEmpty() && displayName != null) {
                    UserSession.putString(signInActivity, "KEY_NAME", displayName);
                }
                UserSession.putString(signInActivity, "KEY_LOGGED_IN", "true");
                // The extra tells the caller the sign-in succeeded, and the return below skips the
                // error dialog.
                signInActivity.setResult(SignInActivity.RESULT_OK, new Intent().putExtra("EXTRA_IF_SIGN_IN_RESULT_WAS_SUCCESSFULL", true));
                signInActivity.finish();
                return;
            }
            message = reply.getString("message");
        } catch (JSONException e) {
            message = signInActivity.getString(R.string.unexpected_network_error);
        }
        MessageDialog messageDialog = new MessageDialog(signInActivity);
        // Not cancelable, so the user must press OK and go through SignInCancelListener.
        messageDialog.setCancelable(false);
        messageDialog.setTitle("Error");
        messageDialog.setMessage(message);
        messageDialog.setPositiveButton(signInActivity.getString(R.string.ok), new SignInCancelListener(signInActivity));
        messageDialog.show();
    }
}
