/*
 * Looks up the views of the other user's profile screen under a given root: five texts, the main
 * image and nine views typed only as View. bind wraps a layout that is already inflated. Nothing
 * is checked, so any id the layout lacks leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sweetMeet.R;

/**
 * The views of activity_profile_other.
 */
public final class ProfileViewBinding {
    public final TextView nameAgeText, locationText, aboutText, ageRangeText, universityText;
    public final ImageView profileImage;
    /**
     * Typed as plain View, these can only be shown, hidden or clicked without a cast; code that
     * needs widget methods has to cast first.
     */
    public final View galleryButton, photoLayout, galleryLabel, universityLayout, whatsappLayout, whatsappButton,
            progressBar, contentLayout, settingsButton;

    /**
     * Each lookup runs once, when bind is called, so views added to the tree later are not picked
     * up.
     */
    private ProfileViewBinding(View root) {
        nameAgeText = root.findViewById(R.id.nameAgeText);
        locationText = root.findViewById(R.id.locationText);
        aboutText = root.findViewById(R.id.aboutText);
        ageRangeText = root.findViewById(R.id.ageRangeText);
        universityText = root.findViewById(R.id.universityText);
        profileImage = root.findViewById(R.id.profileImage);
        galleryButton = root.findViewById(R.id.galleryButton);
        photoLayout = root.findViewById(R.id.photoLayout);
        galleryLabel = root.findViewById(R.id.galleryLabel);
        universityLayout = root.findViewById(R.id.universityLayout);
        whatsappLayout = root.findViewById(R.id.whatsappLayout);
        whatsappButton = root.findViewById(R.id.whatsappButton);
        progressBar = root.findViewById(R.id.progressBar);
        contentLayout = root.findViewById(R.id.contentLayout);
        settingsButton = root.findViewById(R.id.settingsButton);
    }

    public static ProfileViewBinding bind(View root) {
        return new ProfileViewBinding(root);
    }
}
