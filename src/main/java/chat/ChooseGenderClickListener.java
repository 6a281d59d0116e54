/*
 * Follows the same flow as the add-photo button. It sends the in-app navigate-to-profile
 * broadcast, since gender is chosen on that page, then finishes ChatActivity; only receivers
 * registered with LocalBroadcastManager see the intent.
 */
package chat;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnefen.ChatActivity;

/**
 * Sends the user to the main screen's profile page to choose a gender, and closes the chat.
 */
public final class ChooseGenderClickListener implements View.OnClickListener {
    public final ChatActivity activity;

    public ChooseGenderClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The main screen listens for this and shows its profile page.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_NAVIGATE_TO_PROFILE"));
        activity.finish();
    }
}
