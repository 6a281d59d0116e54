/*
 * Holds a profile's main image and six gallery picture names, and on a click hands all seven to
 * the profile activity's openGallery in that order. ProfileLoadListener attaches it to the gallery
 * button with the values it read from the profile response.
 */
package app.dating.screens;

import android.view.View;

import com.galnefen.activities.ProfileOtherActivity;

public final class ProfileDetailsClickListener implements View.OnClickListener {
    public final ProfileOtherActivity activity;
    public final String galleryPic1;
    public final String galleryPic2;
    public final String galleryPic3;
    public final String galleryPic4;
    public final String galleryPic5;
    public final String galleryPic6;
    public final String image;

    /**
     * Values are kept as given, so a missing gallery picture arrives here as the text "null" that
     * ProfileLoadListener tested for.
     */
    public ProfileDetailsClickListener(ProfileOtherActivity profileOtherActivity, String image, String galleryPic1, String galleryPic2, String galleryPic3, String galleryPic4, String galleryPic5, String galleryPic6) {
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
        ProfileOtherActivity profileOtherActivity = this.activity;
        String image = this.image;
        String pic1 = this.galleryPic1;
        String pic2 = this.galleryPic2;
        String pic3 = this.galleryPic3;
        String pic4 = this.galleryPic4;
        String pic5 = this.galleryPic5;
        String pic6 = this.galleryPic6;
        profileOtherActivity.openGallery(image, pic1, pic2, pic3, pic4, pic5, pic6);
    }
}
