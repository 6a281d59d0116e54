/*
 * Pairs an error path for the other-profile activity with a success path for the profile fragment,
 * casting the single target to whichever type the called method needs. On success it shows the
 * server's message in a dialog and then saves the phone number it was built with. On error it
 * shows a network-error toast. An instance works only for the path whose target type it was given.
 */
package app.dating.screens;

import android.widget.Toast;

import app.profile.DismissClickListener;
import app.profile.ProfileFragment;

import util.MessageDialog;
import util.UserSession;

import com.android.volley.VolleyError;
import com.galnefen.activities.ProfileOtherActivity;
import com.sweetMeet.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class WhatsappNumberCallback implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener {
    public final Object target;
    public final String phoneNumber;

    public WhatsappNumberCallback(Object obj, String str) {
        this.target = obj;
        this.phoneNumber = str;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ProfileOtherActivity profileOtherActivity = (ProfileOtherActivity) this.target;
        if (profileOtherActivity.getBaseContext() == null) {
            return;
        }
        // The activity is closed right after.
        Toast.makeText(profileOtherActivity.getBaseContext(), R.string.unexpected_network_error, Toast.LENGTH_LONG).show();
        profileOtherActivity.finish();
    }

    @Override
    public final void onResponse(Object obj) {
        ProfileFragment profileFragment = (ProfileFragment) this.target;
        String str = this.phoneNumber;
        String response = (String) obj;
        // Replies that arrive after the fragment has lost its context are ignored.
        if (profileFragment.getContext() == null) {
            return;
        }
        try {
            String message = new JSONObject(response).getString("message");
            MessageDialog messageDialog = new MessageDialog(profileFragment.getActivity());
            messageDialog.setTitle("Info");
            messageDialog.setMessage(message);
            messageDialog.setPositiveButton("OK", new DismissClickListener());
            messageDialog.show();
            // Saving comes after the dialog inside the try, so a reply without a message saves
            // nothing.
            UserSession.putString(profileFragment.getContext(), "KEY_WHATSAPP_PHONE_NUMBER", str);
        } catch (JSONException e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }
}
