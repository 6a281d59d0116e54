/*
 * Builds the open-document intent for the picker and turns the picker's reply into a Uri, which
 * the launcher hands to its callback.
 */
package chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Opens the system document picker for the given MIME types and returns the chosen file's Uri, or
 * null when nothing was chosen.
 */
public final class ImagePickerContract extends ActivityResultContract<String[], Uri> {
    @Override
    public Intent createIntent(Context context, String[] mimeTypes) {
        // setType takes only the first MIME type, so the array must hold at least one;
        // EXTRA_MIME_TYPES then widens the choice to all of them, e.g. {"image/jpeg", "image/png"}
        // offers both kinds.
        return new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeTypes[0])
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
