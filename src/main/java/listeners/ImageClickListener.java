/*
 * Click handler that starts ChatActivity's image picker launcher with an image MIME filter.
 */
package listeners;

import android.view.View;

import com.galnefen.ChatActivity;

/**
 * Opens the picture picker; the chosen picture goes to ImageSelectedCallback.
 */
public final class ImageClickListener implements View.OnClickListener {
    public final ChatActivity activity;

    public ImageClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getImagePickerLauncher().launch(new String[]{"image/*"});
    }
}
