/*
 * Receives the picker's result, records the chosen image's URI and extension on ProfileFragment,
 * then starts the upload. A cancelled or empty result changes nothing.
 */
package app.profile;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Takes the picture chosen for ProfileFragment and uploads it to the slot picked before.
 */
public final class ImagePickerResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ProfileFragment fragment;

    public ImagePickerResultCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (fragment.getContext() == null) {
            return;
        }
        Intent data = result.getData();
        // A result other than OK, or one without a content URI, leaves the earlier imageUri in
        // place and starts no upload.
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        fragment.imageUri = data.getData();
        // The extension is the MIME subtype, e.g. "image/png" gives "png"
        String type = fragment.getContext().getContentResolver().getType(fragment.imageUri);
        fragment.imageExtension = type.substring(type.indexOf('/') + 1);
        // Runs only after both imageUri and imageExtension have been set from this result.
        fragment.uploadImage();
    }
}
