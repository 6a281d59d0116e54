/*
 * Volley success callback for the update check. It compares the reply's version_code with
 * VERSION_CODE. Only when the server's code is higher does it show a dialog: Update goes to
 * DialogConfirmListener with the reply's update_url, and Later dismisses.
 */
package listeners;

import android.util.Log;

import app.dating.screens.DialogConfirmListener;
import app.dating.screens.DismissCloseListener;

import com.android.volley.Response;
import com.galnefen.activities.MainActivity;
import com.sweetMeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.MessageDialog;

/**
 * Offers the update when the server has a newer version than this one.
 */
public final class UpdateCheckResponseListener implements Response.Listener<String> {
    /** This build's version code, as the feedback mail reports it. */
    public static final int VERSION_CODE = 11;
    public final MainActivity activity;

    public UpdateCheckResponseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onResponse(String response) {
        // A finishing activity should not get a new dialog, so the reply is dropped then.
        if (activity.getBaseContext() == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(response);
            // For example, a version_code of 12 shows the dialog, while 11 or lower shows nothing.
            if (reply.getInt("version_code") > VERSION_CODE) {
                MessageDialog messageDialog = new MessageDialog(activity);
                messageDialog.setTitle("Update available");
                messageDialog.setMessage("A new version of " + activity.getString(R.string.app_name) + " is available.");
                // update_url is read only in the newer-version case, so a reply with an equal or
                // lower code does not need to carry it.
                messageDialog.setPositiveButton("Update", new DialogConfirmListener(activity, reply.getString("update_url")));
                messageDialog.setNegativeButton("Later", new DismissCloseListener());
                messageDialog.show();
            }
        } catch (JSONException e) {
            // Text that is not JSON, or that lacks a key, is only logged, and no dialog appears.
            Log.d(activity.tag, "Update reply not understood", e);
        }
    }
}
