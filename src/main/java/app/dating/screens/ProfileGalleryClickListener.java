/*
 * Forwards the profile's image and six gallery names to the activity's openGallery on a click.
 * ProfileLoadListener sets it on the photo layout, while the gallery button gets
 * ProfileDetailsClickListener with the same seven values.
 */
package app.dating.screens;

import android.view.View;

import com.galnefen.activities.ProfileOtherActivity;

public final class ProfileGalleryClickListener implements View.OnClickListener {
    public final ProfileOtherActivity activity;
    public final String galleryPic1;
    public final String galleryPic2;
    public final String galleryPic3;
    public final String galleryPic4;
    public final String galleryPic5;
    public final String galleryPic6;
    public final String image;

    public ProfileGalleryClickListener(ProfileOtherActivity profileOtherActivity, String image, String galleryPic1, String galleryPic2, String galleryPic3, String galleryPic4, String galleryPic5, String galleryPic6) {
        this.activity = profileOtherActivity;
        this.image = image;
        this.galleryPic1 = galleryPic1;
        this.galleryPic2 = galleryPic2;
        this.galleryPic3 = galleryPic3;
        this.galleryPic4 = galleryPic4;
        this.galleryPic5 = galleryPic5;
        this.galleryPic6 = galleryPic6;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match openGallery's parameters: the main image first, then
        // gallery pictures one to six.
        this.activity.openGallery(this.image, this.galleryPic1, this.galleryPic2, this.galleryPic3, this.galleryPic4, this.galleryPic5, this.galleryPic6);
    }
}
