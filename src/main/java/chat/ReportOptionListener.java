/*
 * Click handler of the report-reason dialog. It turns the tapped index into a reason string, posts
 * a report about the partner named in the screen's intent, and closes the dialog at once without
 * waiting for the reply. The server's message, or the network-error text, appears as a toast only
 * while the activity still has a base context.
 */
package chat;

import android.content.DialogInterface;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.galnefen.ChatActivity;
import com.galnefen.model.MyStringRequest;
import com.sweetMeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.RequestHelper;
import util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the chat partner with the reason picked from report_profile_array.
 */
public final class ReportOptionListener implements DialogInterface.OnClickListener {
    public final ChatActivity activity;

    public ReportOptionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped item, so the dialog's items must be built from this
        // same array in the same order.
        String reason = activity.getResources().getStringArray(R.array.report_profile_array)[which];
        // Read once at the click and captured, so the request carries this chat's partner whenever
        // getParams runs.
        String reportedEmail = activity.getIntent().getStringExtra("EXTRA_USER_EMAIL");
        MyStringRequest request = new MyStringRequest(Request.Method.POST, "https://dating-api.example/api/date/app.php", response -> {
            if (activity.getBaseContext() == null) {
                return;
            }
            try {
                Toast.makeText(activity, new JSONObject(response).getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            if (activity.getBaseContext() != null) {
                Toast.makeText(activity, R.string.unexpected_network_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = UserSession.getBaseParams(activity);
                params.put("action", "ACTION_REPORT_USER");
                params.put("reported_email", reportedEmail);
                params.put("reason", reason);
                return params;
            }
        };
        RequestHelper.getInstance(activity).addToRequestQueue(request);
        dialog.dismiss();
    }
}
