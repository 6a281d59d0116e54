/*
 * Holds references to the profile form's views, which ProfileFragment and its network callbacks
 * reach through fragment.binding. Nothing is looked up here: the constructor receives 42 views and
 * stores them unchecked. The callbacks use a few of them as a group. When a submit reply or its
 * network error arrives, contentContainer is shown again and progressBar is hidden. A refused name
 * is marked on name. A failed relation type save hides layoutSavingRelationShipType.
 */
package databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.RangeSlider;
import com.hbb20.CountryCodePicker;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The views of fragment_profle_2 that ProfileFragment keeps, in the order its constructor takes them.
 */
public final class FragmentProfle2Binding {
    public final NestedScrollView root;
    public final EditText about;
    public final EditText age;
    public final Button btnChooseUniversity;
    public final Button btnLogout;
    public final Button btnPrivacyPolicy;
    public final Button btnSaveWhatsapp;
    public final Button btnSubmit;
    public final MaterialCardView cardSubscribe;
    public final CheckBox checkboxDating;
    public final CheckBox checkboxFriendship;
    public final CheckBox checkboxHookUps;
    public final CheckBox checkboxMarriage;
    /**
     * Shown again together with progressBar being hidden, by both ProfileUpdateListener and
     * UrlErrorHandler, so the form returns whichever way the submit ends.
     */
    public final LinearLayout contentContainer;
    public final CountryCodePicker countryCodePicker;
    public final CircleImageView dp;
    public final EditText editTextWhatsapp;
    public final CircleImageView galleryPic1;
    public final CircleImageView galleryPic2;
    public final CircleImageView galleryPic3;
    public final CircleImageView galleryPic4;
    public final CircleImageView galleryPic5;
    public final CircleImageView galleryPic6;
    public final LinearLayout genderSection;
    public final ImageView imgCameraOnAddStatus;
    public final RelativeLayout layoutGalleryPic1;
    public final RelativeLayout layoutGalleryPic2;
    public final RelativeLayout layoutGalleryPic3;
    public final RelativeLayout layoutGalleryPic4;
    public final RelativeLayout layoutGalleryPic5;
    public final RelativeLayout layoutGalleryPic6;
    public final LinearLayout layoutSavingNewAgeRange;
    /**
     * FragmentErrorHandler hides this when the relation type save fails on the network; the four
     * relation checkboxes are left as the user set them.
     */
    public final LinearLayout layoutSavingRelationShipType;
    public final RelativeLayout linAddStatus;
    /**
     * ProfileUpdateListener sets the server's message as this field's error when a refused reply's
     * message contains "name", ignoring case.
     */
    public final EditText name;
    /**
     * Hidden at the same moment contentContainer is made visible, so the two never show the
     * loading state and the form at once after a reply.
     */
    public final ProgressBar progressBar;
    public final ProgressBar progressUploadingStatus;
    public final RangeSlider slider;
    public final Spinner spinnerGender;
    public final Button submit;
    public final TextView txtAgeRange;
    public final TextView txtChooseUniversity;

    /**
     * Each argument goes to the field of the same name with no null or type check. Passing two
     * views of the same type in each other's places, such as two Buttons or two gallery images,
     * still compiles and binds them silently to the wrong fields.
     */
    public FragmentProfle2Binding(NestedScrollView root, EditText about, EditText age, Button btnChooseUniversity,
            Button btnLogout, Button btnPrivacyPolicy, Button btnSaveWhatsapp, Button btnSubmit,
            MaterialCardView cardSubscribe, CheckBox checkboxDating, CheckBox checkboxFriendship,
            CheckBox checkboxHookUps, CheckBox checkboxMarriage, LinearLayout contentContainer,
            CountryCodePicker countryCodePicker, CircleImageView dp, EditText editTextWhatsapp,
            CircleImageView galleryPic1, CircleImageView galleryPic2, CircleImageView galleryPic3,
            CircleImageView galleryPic4, CircleImageView galleryPic5, CircleImageView galleryPic6,
            LinearLayout genderSection, ImageView imgCameraOnAddStatus, RelativeLayout layoutGalleryPic1,
            RelativeLayout layoutGalleryPic2, RelativeLayout layoutGalleryPic3, RelativeLayout layoutGalleryPic4,
            RelativeLayout layoutGalleryPic5, RelativeLayout layoutGalleryPic6, LinearLayout layoutSavingNewAgeRange,
            LinearLayout layoutSavingRelationShipType, RelativeLayout linAddStatus, EditText name,
            ProgressBar progressBar, ProgressBar progressUploadingStatus, RangeSlider slider, Spinner spinnerGender,
            Button submit, TextView txtAgeRange, TextView txtChooseUniversity) {
        this.root = root;
        this.about = about;
        this.age = age;
        this.btnChooseUniversity = btnChooseUniversity;
        this.btnLogout = btnLogout;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.btnSaveWhatsapp = btnSaveWhatsapp;
        this.btnSubmit = btnSubmit;
        this.cardSubscribe = cardSubscribe;
        this.checkboxDating = checkboxDating;
        this.checkboxFriendship = checkboxFriendship;
        this.checkboxHookUps = checkboxHookUps;
        this.checkboxMarriage = checkboxMarriage;
        this.contentContainer = contentContainer;
        this.countryCodePicker = countryCodePicker;
        this.dp = dp;
        this.editTextWhatsapp = editTextWhatsapp;
        this.galleryPic1 = galleryPic1;
        this.galleryPic2 = galleryPic2;
        this.galleryPic3 = galleryPic3;
        this.galleryPic4 = galleryPic4;
        this.galleryPic5 = galleryPic5;
        this.galleryPic6 = galleryPic6;
        this.genderSection = genderSection;
        this.imgCameraOnAddStatus = imgCameraOnAddStatus;
        this.layoutGalleryPic1 = layoutGalleryPic1;
        this.layoutGalleryPic2 = layoutGalleryPic2;
        this.layoutGalleryPic3 = layoutGalleryPic3;
        this.layoutGalleryPic4 = layoutGalleryPic4;
        this.layoutGalleryPic5 = layoutGalleryPic5;
        this.layoutGalleryPic6 = layoutGalleryPic6;
        this.layoutSavingNewAgeRange = layoutSavingNewAgeRange;
        this.layoutSavingRelationShipType = layoutSavingRelationShipType;
        this.linAddStatus = linAddStatus;
        this.name = name;
        this.progressBar = progressBar;
        this.progressUploadingStatus = progressUploadingStatus;
        this.slider = slider;
        this.spinnerGender = spinnerGender;
        this.submit = submit;
        this.txtAgeRange = txtAgeRange;
        this.txtChooseUniversity = txtChooseUniversity;
    }
}
