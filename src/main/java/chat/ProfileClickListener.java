/*
 * Click listener that starts ProfileOtherActivity with the stored e-mail as EXTRA_EMAIL, the key
 * that screen uses to load the profile.
 */
package chat;

import android.content.Intent;
import android.view.View;

import com.galnefen.ChatActivity;
import com.galnefen.activities.ProfileOtherActivity;

/**
 * Opens the chat partner's profile.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final ChatActivity activity;
    /**
     * The partner's e-mail, fixed when the listener is created.
     */
    public final String email;

    public ProfileClickListener(ChatActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ProfileOtherActivity.class).putExtra("EXTRA_EMAIL", email));
    }
}
