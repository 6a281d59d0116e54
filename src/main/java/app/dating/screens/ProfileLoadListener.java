/*
 * Turns the profile response into the other-profile screen. It parses the JSON, and when status is
 * 0 it fills the name, location, about text, photo, age range, university and WhatsApp views on
 * the activity's binding. The parsed image names and phone number go to
 * ProfileDetailsClickListener, ProfileGalleryClickListener and WhatsappOpenClickListener, which
 * pass them back to the activity on a tap. Afterwards the spinner is hidden and the content is
 * shown.
 */
package app.dating.screens;

import android.view.View;

import com.bumptech.glide.Glide;
import com.galnefen.activities.ProfileOtherActivity;
import com.sweetMeet.R;

import databinding.ProfileViewBinding;

import util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileLoadListener implements com.android.volley.Response.Listener {
    public final ProfileOtherActivity profileActivity;

    @Override
    public final void onResponse(Object obj) {
        ProfileOtherActivity profileOtherActivity = this.profileActivity;
        String str = (String) obj;
        // Once the activity has no base context, everything is skipped, including the spinner.
        if (profileOtherActivity.getBaseContext() == null) {
            return;
        }
        try {
            JSONObject response = new JSONObject(str);
            // Any other status skips the filling but still reaches the two lines that reveal the
            // content.
            if (response.getInt("status") == 0) {
                JSONObject profile = response.getJSONObject("profile");
                // profileName keeps the name untrimmed and only the label is trimmed, so " Sam "
                // aged 30 shows as "Sam, 30".
                profileOtherActivity.profileName = profile.getString("name");
                ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).nameAgeText.setText(profile.getString("name").trim() + ", " + profile.getString("age"));
                String location;
                // Example: "Lyon" with code "FR" gives "Lyon, FR", and an empty location gives " -
                // , FR". A code that is empty or the text "null" adds no suffix.
                if (profile.getString("location").equals("")) {
                    location = " - ";
                } else {
                    location = "" + profile.getString("location");
                }
                // getString returns a JSON null as the text "null", which is why the code is
                // compared with it.
                if (!profile.getString("reg_country_code").equals("null") && !profile.getString("reg_country_code").equals("")) {
                    location = location + ", " + profile.getString("reg_country_code");
                }
                ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).locationText.setText(location);
                String about = profile.getString("about");
                // The about text is hidden when it is empty or the text "null".
                if (about.length() < 1 || about.equals("null")) {
                    ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).aboutText.setVisibility(View.GONE);
                } else {
                    ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).aboutText.setText(about);
                }
                String image = profile.getString("image");
                String galleryPic1 = profile.getString("gallery_pic_1");
                String galleryPic2 = profile.getString("gallery_pic_2");
                String galleryPic3 = profile.getString("gallery_pic_3");
                String galleryPic4 = profile.getString("gallery_pic_4");
                String galleryPic5 = profile.getString("gallery_pic_5");
                String galleryPic6 = profile.getString("gallery_pic_6");
                // hasGallery is 0 only when all six names are "null". A single real name, or even
                // an empty string, makes it 1.
                int hasGallery = (galleryPic1.equals("null") && galleryPic2.equals("null") && galleryPic3.equals("null") && galleryPic4.equals("null") && galleryPic5.equals("null") && galleryPic6.equals("null")) ? 0 : 1;
                // Both listeners get the same seven values. Without a gallery, the button and its
                // label are hidden and the photo gets no click listener.
                if (hasGallery != 0) {
                    ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).galleryButton.setOnClickListener(new ProfileDetailsClickListener(profileOtherActivity, image, galleryPic1, galleryPic2, galleryPic3, galleryPic4, galleryPic5, galleryPic6));
                    ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).photoLayout.setOnClickListener(new ProfileGalleryClickListener(profileOtherActivity, image, galleryPic1, galleryPic2, galleryPic3, galleryPic4, galleryPic5, galleryPic6));
                } else {
                    ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).galleryButton.setVisibility(View.GONE);
                    ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).galleryLabel.setVisibility(View.GONE);
                }
                // The photo URL is the UserSession image base URL with the image name appended;
                // the placeholder shows while Glide loads it.
                Glide.with(profileOtherActivity.getBaseContext()).load(UserSession.getImageBaseUrl(profileOtherActivity.getBaseContext()) + image).placeholder(R.drawable.placeholder_image).into(((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).profileImage);
                // getInt throws JSONException for a missing or non-numeric field, which the catch
                // below handles; 25 and 35 read as "25 - 35 years".
                int ageMin = profile.getInt("age_min");
                int ageMax = profile.getInt("age_max");
                ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).ageRangeText.setText(ageMin + " - " + ageMax + " years");
                String universityName = profile.getString("university_name");
                // Unlike the about text, the university layout is set visible explicitly when a
                // name is present.
                if (universityName.length() < 1 || universityName.equals("null")) {
                    ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).universityLayout.setVisibility(View.GONE);
                } else {
                    ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).universityLayout.setVisibility(View.VISIBLE);
                    ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).universityText.setText(universityName);
                }
                int showWhatsapp = profile.getInt("show_whatsapp");
                String whatsappNumber = profile.getString("whatsapp_number");
                if (showWhatsapp == 1) {
                    // The layout shows only when show_whatsapp is 1 and the number has at least
                    // five characters, so "1234" stays hidden.
                    if (whatsappNumber.length() >= 5) {
                        ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).whatsappLayout.setVisibility(View.VISIBLE);
                    } else {
                        ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).whatsappLayout.setVisibility(View.GONE);
                    }
                } else {
                    ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).whatsappLayout.setVisibility(View.GONE);
                }
                ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).whatsappButton.setOnClickListener(new WhatsappOpenClickListener(profileOtherActivity, whatsappNumber));
            }
            ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).progressBar.setVisibility(View.GONE);
            ((ProfileViewBinding) profileOtherActivity.bindingHolder.binding).contentLayout.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            // A JSONException from any lookup leaves the spinner on and the content hidden, while
            // views filled before the failing key keep their new values.
            e.printStackTrace();
        }
    }

    public ProfileLoadListener(ProfileOtherActivity profileOtherActivity) {
        this.profileActivity = profileOtherActivity;
    }
}
