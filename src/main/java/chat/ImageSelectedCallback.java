/*
 * Takes the Uri chosen in the picker and uploads the file as a multipart request carrying the
 * session's base parameters. On a success status it pushes a picture message to the chat's
 * database path. The progress dialog is shown before the request is queued and dismissed by
 * whichever listener fires, and Volley calls only one of them. The file itself is read later, when
 * the request body is built, not in this method.
 */
package chat;

import android.content.ContentResolver;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.android.volley.AuthFailureError;
import com.galnefen.ChatActivity;
import com.galnefen.firebase_chat.model.FriendlyMessage;
import com.sweetMeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.ProfileImageRequest;
import util.RequestHelper;
import util.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the picked picture and, once the server has stored it, posts it to the chat as a picture
 * message.
 */
public final class ImageSelectedCallback implements ActivityResultCallback<Uri> {
    /**
     * The chat screen that supplies the progress dialog, the database reference, the chat path and
     * the content resolver.
     */
    public final ChatActivity activity;

    public ImageSelectedCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Uri uri) {
        // Null when the picker was closed without a choice.
        if (uri == null) {
            return;
        }
        activity.getProgressDialog().show();
        ProfileImageRequest request = new ProfileImageRequest(response -> {
            activity.getProgressDialog().dismiss();
            try {
                // The server answers with JSON in the raw response bytes; status 0 means the file
                // was stored, and any other value comes with a message to show.
                JSONObject reply = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
                if (reply.getInt("status") == 0) {
                    // The text is null, so FriendlyMessageAdapter draws this as a picture row; the
                    // image URL is the session's image base URL followed by the stored file name,
                    // e.g. base + "123_45.png".
                    FriendlyMessage message = new FriendlyMessage(null, UserSession.getString(activity, "KEY_NAME", ""),
                            UserSession.getEmail(activity), UserSession.getImageBaseUrl(activity) + reply.getString("file_name"));
                    // push() creates a new child key under the chat path, so each upload adds a
                    // message rather than replacing one.
                    activity.getDatabaseReference().getReference().child(activity.getFireBasePath()).push().setValue(message);
                } else {
                    Toast.makeText(activity, reply.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A reply that is not JSON, or that lacks one of the read fields, lands here.
                Toast.makeText(activity, R.string.unexpected_network_error, Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            activity.getProgressDialog().dismiss();
            Toast.makeText(activity, R.string.unexpected_network_error, Toast.LENGTH_SHORT).show();
        }) {
            // Read when the body is built, on the network thread; a read failure ends in the error listener.
            @Override
            public Map<String, DataPart> getByteData() {
                ContentResolver resolver = activity.getContentResolver();
                String type = resolver.getType(uri);
                // The file name is the current time in milliseconds, an underscore, a random
                // number from 0 to 999 and the extension taken after the slash of the MIME type,
                // e.g. image/png gives 123_45.png; an unknown type falls back to jpg.
                String name = System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + "."
                        + (type == null ? "jpg" : type.substring(type.indexOf('/') + 1));
                try (InputStream in = resolver.openInputStream(uri)) {
                    Map<String, DataPart> data = new HashMap<>();
                    // The part goes under the field name image, with all of the file's bytes read
                    // into memory.
                    data.put("image", new DataPart(name, in.readAllBytes()));
                    return data;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = UserSession.getBaseParams(activity);
                params.put("action", "ACTION_UPLOAD_PICTURE");
                params.put("extra_what_image_being_uploaded", "chat");
                return params;
            }
        };
        RequestHelper.getInstance(activity).addToRequestQueue(request);
    }
}
