/*
 * Volley success callback for the profile submit. It leaves the loading state first and then
 * parses the reply. Status 0 stores the returned user object through UserSession and shows the
 * server's message in an info dialog. Any other status shows the message on the name field if it
 * mentions "name", and as a long toast otherwise.
 */
package handlers;

import android.view.View;
import android.widget.Toast;

import app.profile.DismissClickListener;
import app.profile.ProfileFragment;

import com.android.volley.Response;
import com.sweetMeet.R;

import util.MessageDialog;
import util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the profile form's submit: stores the user the server sends back, or shows why the
 * form was refused.
 */
public final class ProfileUpdateListener implements Response.Listener<String> {
    public final ProfileFragment fragment;

    public ProfileUpdateListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        if (fragment.getContext() == null) {
            return;
        }
        // Done before parsing, so the form comes back even when the reply cannot be read.
        fragment.binding.contentContainer.setVisibility(View.VISIBLE);
        fragment.binding.progressBar.setVisibility(View.GONE);
        try {
            JSONObject reply = new JSONObject(response);
            // message is read before status, so a reply without it throws into the catch and the
            // user sees no message at all.
            String message = reply.getString("message");
            if (reply.getInt("status") == 0) {
                // The user is stored before the dialog appears, so the session holds the new
                // profile whatever the user then does with the dialog.
                UserSession.storeUser(fragment.getContext(), reply.getJSONObject("user"));
                MessageDialog messageDialog = new MessageDialog(fragment.getActivity());
                messageDialog.setTitle(R.string.info);
                messageDialog.setMessage(message);
                messageDialog.setPositiveButton(R.string.ok, new DismissClickListener());
                messageDialog.show();
            } else if (message.toLowerCase().contains("name")) {
                // A refused name is marked on its field
                fragment.binding.name.setError(message);
            } else {
                Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // An unreadable reply only prints the stack trace; the form is visible again and no
            // message appears.
            e.printStackTrace();
        }
    }
}
