/*
 * Activity result callback for the status picture picker. A cancelled or empty result is ignored.
 * Otherwise it stores the picked URI, and an extension taken from its MIME type, on
 * StatusesFragment, then starts uploadStatusPicture.
 */
package imagepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.profile.StatusesFragment;

/**
 * Takes the picture chosen as a new status and uploads it (role 3, the only role).
 */
public final class PickerResultCallback implements ActivityResultCallback<ActivityResult> {
    public final StatusesFragment fragment;
    public final int role;

    public PickerResultCallback(StatusesFragment fragment, int role) {
        this.fragment = fragment;
        this.role = role;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (fragment.getContext() == null) {
            return;
        }
        Intent data = result.getData();
        // Both RESULT_OK and a content URI are required; a back press gives RESULT_CANCELED and
        // ends here.
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        fragment.imageUri = data.getData();
        // The extension is the MIME subtype, e.g. "image/png" gives "png"
        String type = fragment.getContext().getContentResolver().getType(fragment.imageUri);
        fragment.imageExtension = type.substring(type.indexOf('/') + 1);
        // The upload reads imageUri and imageExtension, which is why both are set before it is
        // called.
        fragment.uploadStatusPicture();
    }
}
