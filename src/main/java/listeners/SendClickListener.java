/*
 * Click handler for the chat's send button. It builds a FriendlyMessage from the input text, the
 * session's name and email, and a null fourth value. It pushes the message under the
 * conversation's Firebase path, then empties the input.
 */
package listeners;

import android.view.View;

import com.galnefen.ChatActivity;
import com.galnefen.firebase_chat.model.FriendlyMessage;

import util.UserSession;

/**
 * Posts the typed text to the chat and clears the input.
 */
public final class SendClickListener implements View.OnClickListener {
    public final ChatActivity activity;

    public SendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The sender name falls back to an empty string when the session has no "KEY_NAME".
        FriendlyMessage message = new FriendlyMessage(activity.getBinding().messageEditText.getText().toString(),
                UserSession.getString(activity, "KEY_NAME", ""), UserSession.getEmail(activity), null);
        // push() creates a child with a new generated key, so each send appends a message instead
        // of overwriting an earlier one.
        activity.getDatabaseReference().getReference().child(activity.getFireBasePath()).push().setValue(message);
        activity.getBinding().messageEditText.setText("");
    }
}
