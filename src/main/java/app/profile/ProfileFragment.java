/*
 * Builds the profile screen: it inflates the layout, binds each required view by hand, fills the
 * fields from values kept in UserSession, and wires controls to network requests queued through
 * RequestHelper. The relation-type checkboxes, the age-range slider, the phone-number save button
 * and the submit button each send their own request, with handlers that receive this fragment.
 * Picture changes run in two stages: openImagePicker records the tapped target in uploadTarget and
 * starts the picker, and uploadImage later uploads imageUri and stores the returned file name
 * under that target's session key. onCreateView must run first, because later methods use the
 * binding and dialog it creates.
 */
package app.profile;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.RangeSlider;
import com.hbb20.CountryCodePicker;
import com.galnefen.activities.ChooseUniversityActivity;
import com.galnefen.activities.FirstTimeSeeActivity;
import com.sweetMeet.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callbacks.RequestFailureHandler;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import databinding.FragmentProfle2Binding;
import errors.UrlErrorHandler;
import handlers.ProfileUpdateListener;
import listeners.FragmentErrorHandler;
import app.dating.screens.WhatsappNumberCallback;
import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import network.TimeoutRetryPolicy;
import picker.PickerBuilder;
import pickersource.ImageSource;
import util.MessageDialog;
import util.ProfileImageRequest;
import util.RequestHelper;
import util.UserSession;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the state that the view setup and the upload path share: binding and progressDialog come
 * from onCreateView, uploadTarget comes from openImagePicker, and uploadImage reads imageUri and
 * imageExtension. All of these are public fields, so the request, listener and callback objects
 * built with this fragment as an argument can reach them directly.
 */
public class ProfileFragment extends Fragment {

    /**
     * Built by putting ">>>" before the simple class name, which gives ">>>ProfileFragment".
     */
    public static String TAG = ">>>" + ProfileFragment.class.getSimpleName();
    /**
     * Null until onCreateView assigns it. onResume, updateRelationType, the slider and checkbox
     * handlers and uploadImage's response handler all dereference it. None of them may run before
     * the view is created.
     */
    public FragmentProfle2Binding binding;

    /**
     * Created in onCreateView with cancelling turned off, so the user cannot close it with the
     * back button or a tap outside. uploadImage shows it, and in this class it is dismissed only
     * by the upload's response listener and error listener.
     */
    public ProgressDialog progressDialog;

    /**
     * uploadImage reads this both to build the uploaded file name and to choose PNG or JPEG
     * encoding. Nothing in this class assigns it, so it must be set before the upload body is
     * built. Otherwise toLowerCase() on the null default throws NullPointerException.
     */
    public String imageExtension = null;
    /**
     * The picture that getByteData decodes through the content resolver. Like imageExtension, this
     * class never assigns it, so it must hold a readable image URI by the time the upload request
     * builds its body.
     */
    public Uri imageUri = null;

    /**
     * Registered in the constructor with an ImagePickerResultCallback that is given this fragment.
     * No method in this class calls launch on it directly.
     */
    public ActivityResultLauncher<Intent> imagePickerLauncher;
    // 1 is the profile picture, 2 to 7 are the gallery slots
    public int uploadTarget;

    /**
     * Registration happens here because AndroidX requires registerForActivityResult to be called
     * before or during creation, that is in field initialisation, onAttach or onCreate.
     * Registering later, for example in onCreateView or in a click handler, throws
     * IllegalStateException.
     */
    public ProfileFragment() {
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ImagePickerResultCallback(this));
    }

    /**
     * Returns the root NestedScrollView once every lookup has succeeded and all screen state has
     * been filled in. The lookups nest one inside another, so the first null result skips every
     * later lookup and all of the setup code. Control then falls through to the exception after
     * the closing braces. The listeners, session reads and Glide loads run only when every
     * looked-up view exists.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates with a null parent and attachToRoot set to false, so layout_ attributes on the
        // root element are not resolved against a container. The fragment manager attaches the
        // returned root view itself. The inflater comes from getLayoutInflater() and not from the
        // inflater parameter.
        View view = getLayoutInflater().inflate(R.layout.fragment_profle_2, null, false);
        // Every view is required; the id of the first missing one is reported below.
        int i = R.id.about;
        EditText editText = ViewBindings.findChildViewById(view, R.id.about);
        if (editText != null) {
            // Each step first stores in i the id it is about to look up. When that lookup fails, i
            // already names the missing view. For example, if about exists but age does not, the
            // exception message names R.id.age.
            i = R.id.age;
            EditText editText2 = ViewBindings.findChildViewById(view, R.id.age);
            if (editText2 != null) {
                i = R.id.btnChooseUniversity;
                Button button = ViewBindings.findChildViewById(view, R.id.btnChooseUniversity);
                if (button != null) {
                    i = R.id.btnLogout;
                    Button button2 = ViewBindings.findChildViewById(view, R.id.btnLogout);
                    if (button2 != null) {
                        i = R.id.btnPrivacyPolicy;
                        Button button3 = ViewBindings.findChildViewById(view, R.id.btnPrivacyPolicy);
                        if (button3 != null) {
                            i = R.id.btnSaveWhatsapp;
                            Button button4 = ViewBindings.findChildViewById(view, R.id.btnSaveWhatsapp);
                            if (button4 != null) {
                                i = R.id.btn_submit;
                                Button button5 = ViewBindings.findChildViewById(view, R.id.btn_submit);
                                if (button5 != null) {
                                    i = R.id.cardSubscribe;
                                    MaterialCardView materialCardView = ViewBindings.findChildViewById(view, R.id.cardSubscribe);
                                    if (materialCardView != null) {
                                        i = R.id.checkboxDating;
                                        CheckBox checkBox = ViewBindings.findChildViewById(view, R.id.checkboxDating);
                                        if (checkBox != null) {
                                            i = R.id.checkboxFriendship;
                                            CheckBox checkBox2 = ViewBindings.findChildViewById(view, R.id.checkboxFriendship);
                                            if (checkBox2 != null) {
                                                i = R.id.checkboxHookUps;
                                                CheckBox checkBox3 = ViewBindings.findChildViewById(view, R.id.checkboxHookUps);
                                                if (checkBox3 != null) {
                                                    i = R.id.checkboxMarriage;
                                                    CheckBox checkBox4 = ViewBindings.findChildViewById(view, R.id.checkboxMarriage);
                                                    if (checkBox4 != null) {
                                                        i = R.id.content_container;
                                                        LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.content_container);
                                                        if (linearLayout != null) {
                                                            i = R.id.countryCodePicker;
                                                            CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(view, R.id.countryCodePicker);
                                                            if (countryCodePicker != null) {
                                                                i = R.id.dp;
                                                                de.hdodenhof.circleimageview.CircleImageView circleImageView = ViewBindings.findChildViewById(view, R.id.dp);
                                                                if (circleImageView != null) {
                                                                    i = R.id.editTextWhatsapp;
                                                                    EditText editText3 = ViewBindings.findChildViewById(view, R.id.editTextWhatsapp);
                                                                    if (editText3 != null) {
                                                                        i = R.id.gallery_pic_1;
                                                                        de.hdodenhof.circleimageview.CircleImageView circleImageView2 = ViewBindings.findChildViewById(view, R.id.gallery_pic_1);
                                                                        if (circleImageView2 != null) {
                                                                            i = R.id.gallery_pic_2;
                                                                            de.hdodenhof.circleimageview.CircleImageView circleImageView3 = ViewBindings.findChildViewById(view, R.id.gallery_pic_2);
                                                                            if (circleImageView3 != null) {
                                                                                i = R.id.gallery_pic_3;
                                                                                de.hdodenhof.circleimageview.CircleImageView circleImageView4 = ViewBindings.findChildViewById(view, R.id.gallery_pic_3);
                                                                                if (circleImageView4 != null) {
                                                                                    i = R.id.gallery_pic_4;
                                                                                    de.hdodenhof.circleimageview.CircleImageView circleImageView5 = ViewBindings.findChildViewById(view, R.id.gallery_pic_4);
                                                                                    if (circleImageView5 != null) {
                                                                                        i = R.id.gallery_pic_5;
                                                                                        de.hdodenhof.circleimageview.CircleImageView circleImageView6 = ViewBindings.findChildViewById(view, R.id.gallery_pic_5);
                                                                                        if (circleImageView6 != null) {
                                                                                            i = R.id.gallery_pic_6;
                                                                                            de.hdodenhof.circleimageview.CircleImageView circleImageView7 = ViewBindings.findChildViewById(view, R.id.gallery_pic_6);
                                                                                            if (circleImageView7 != null) {
                                                                                                i = R.id.gender_section;
                                                                                               LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, R.id.gender_section);
                                                                                                if (linearLayout2 != null) {
                                                                                                    i = R.id.img_camera_on_add_status;
                                                                                                    ImageView imageView = ViewBindings.findChildViewById(view, R.id.img_camera_on_add_status);
                                                                                                    if (imageView != null) {
                                                                                                        i = R.id.layout_gallery_pic_1;
                                                                                                        RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, R.id.layout_gallery_pic_1);
                                                                                                        if (relativeLayout != null) {
                                                                                                            i = R.id.layout_gallery_pic_2;
                                                                                                             RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(view, R.id.layout_gallery_pic_2);
                                                                                                            if (relativeLayout2 != null) {
                                                                                                                i = R.id.layout_gallery_pic_3;
                                                                                                                RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(view, R.id.layout_gallery_pic_3);
                                                                                                                if (relativeLayout3 != null) {
                                                                                                                    i = R.id.layout_gallery_pic_4;
                                                                                                                    RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(view, R.id.layout_gallery_pic_4);
                                                                                                                    if (relativeLayout4 != null) {
                                                                                                                        i = R.id.layout_gallery_pic_5;
                                                                                                                        RelativeLayout relativeLayout5 = ViewBindings.findChildViewById(view, R.id.layout_gallery_pic_5);
                                                                                                                        if (relativeLayout5 != null) {
                                                                                                                            i = R.id.layout_gallery_pic_6;
                                                                                                                            RelativeLayout relativeLayout6 = ViewBindings.findChildViewById(view, R.id.layout_gallery_pic_6);
                                                                                                                            if (relativeLayout6 != null) {
                                                                                                                                // layoutSavingNewAgeRange and
                                                                                                                                // layoutSavingRelationShipType are the two
                                                                                                                                // indicators that the slider release handler and
                                                                                                                                // updateRelationType make visible while a save is
                                                                                                                                // queued.
                                                                                                                                i = R.id.layoutSavingNewAgeRange;
                                                                                                                                LinearLayout linearLayout3 = ViewBindings.findChildViewById(view, R.id.layoutSavingNewAgeRange);
                                                                                                                                if (linearLayout3 != null) {
                                                                                                                                    i = R.id.layoutSavingRelationShipType;
                                                                                                                                    LinearLayout linearLayout4 = ViewBindings.findChildViewById(view, R.id.layoutSavingRelationShipType);
                                                                                                                                    if (linearLayout4 != null) {
                                                                                                                                        i = R.id.layout_view_center;
                                                                                                                                        LinearLayout linearLayout5 = ViewBindings.findChildViewById(view, R.id.layout_view_center);
                                                                                                                                        if (linearLayout5 != null) {
                                                                                                                                            i = R.id.lin_add_status;
                                                                                                                                            RelativeLayout relativeLayout7 = ViewBindings.findChildViewById(view, R.id.lin_add_status);
                                                                                                                                            if (relativeLayout7 != null) {
                                                                                                                                                i = R.id.name;
                                                                                                                                                EditText editText4 = ViewBindings.findChildViewById(view, R.id.name);
                                                                                                                                                if (editText4 != null) {
                                                                                                                                                    i = R.id.progress_bar;
                                                                                                                                                    ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progress_bar);
                                                                                                                                                    if (progressBar != null) {
                                                                                                                                                        i = R.id.progress_uploading_status;
                                                                                                                                                        ProgressBar progressBar2 = ViewBindings.findChildViewById(view, R.id.progress_uploading_status);
                                                                                                                                                        if (progressBar2 != null) {
                                                                                                                                                            i = R.id.slider;
                                                                                                                                                            RangeSlider rangeSlider = ViewBindings.findChildViewById(view, R.id.slider);
                                                                                                                                                            if (rangeSlider != null) {
                                                                                                                                                                i = R.id.spinnerGender;
                                                                                                                                                                Spinner spinner = ViewBindings.findChildViewById(view, R.id.spinnerGender);
                                                                                                                                                                if (spinner != null) {
                                                                                                                                                                    i = R.id.submit;
                                                                                                                                                                    Button button6 = ViewBindings.findChildViewById(view, R.id.submit);
                                                                                                                                                                    if (button6 != null) {
                                                                                                                                                                        i = R.id.txtAgeRange;
                                                                                                                                                                        TextView textView = ViewBindings.findChildViewById(view, R.id.txtAgeRange);
                                                                                                                                                                        if (textView != null) {
                                                                                                                                                                            i = R.id.txtChooseUniversity;
                                                                                                                                                                            TextView textView2 = ViewBindings.findChildViewById(view, R.id.txtChooseUniversity);
                                                                                                                                                                            if (textView2 != null) {
                                                                                                                                                                                // The arguments must follow the order of the binding
                                                                                                                                                                                // constructor's parameters exactly. Swapping two
                                                                                                                                                                                // views of the same type would compile but bind the
                                                                                                                                                                                // wrong widget. The root is cast to
                                                                                                                                                                                // NestedScrollView, so a layout whose root element
                                                                                                                                                                                // is any other type throws ClassCastException here.
                                                                                                                                                                                binding = new FragmentProfle2Binding((NestedScrollView) view, editText, editText2, button, button2, button3, button4, button5, materialCardView, checkBox, checkBox2, checkBox3, checkBox4, linearLayout, countryCodePicker, circleImageView, editText3, circleImageView2, circleImageView3, circleImageView4, circleImageView5, circleImageView6, circleImageView7, linearLayout2,imageView, relativeLayout, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5, relativeLayout6, linearLayout3, linearLayout4, relativeLayout7, editText4, progressBar, progressBar2, rangeSlider, spinner, button6, textView, textView2);
                                                                                                                                                                                // Subscribed users never see the subscription card.
                                                                                                                                                                                // Visibility is set explicitly in both branches, so
                                                                                                                                                                                // the result does not depend on the visibility
                                                                                                                                                                                // declared in the layout XML.
                                                                                                                                                                                if (UserSession.isSubscribed(getContext())) {
                                                                                                                                                                                    binding.cardSubscribe.setVisibility(View.GONE);
                                                                                                                                                                                } else {
                                                                                                                                                                                    binding.cardSubscribe.setVisibility(View.VISIBLE);
                                                                                                                                                                                }
                                                                                                                                                                                // The relationship-type saving indicator starts
                                                                                                                                                                                // hidden. updateRelationType makes it visible when a
                                                                                                                                                                                // checkbox is toggled.
                                                                                                                                                                                binding.layoutSavingRelationShipType.setVisibility(View.GONE);
                                                                                                                                                                                // A box is checked only when its stored value is
                                                                                                                                                                                // exactly the lowercase string "true". A missing key
                                                                                                                                                                                // falls back to the default and leaves the box
                                                                                                                                                                                // unchecked, and so does any other text such as
                                                                                                                                                                                // "TRUE" or "1". All four boxes follow the same rule
                                                                                                                                                                                // with their own keys.
                                                                                                                                                                                binding.checkboxFriendship.setChecked(UserSession.getString(getContext(), "KEY_RELATION_TYPE_FRIENDSHIP", "").equals("true"));
                                                                                                                                                                                binding.checkboxDating.setChecked(UserSession.getString(getContext(), "KEY_RELATION_TYPE_DATING", "").equals("true"));
                                                                                                                                                                                binding.checkboxMarriage.setChecked(UserSession.getString(getContext(), "KEY_RELATION_TYPE_MARRIAGE", "").equals("true"));
                                                                                                                                                                                binding.checkboxHookUps.setChecked(UserSession.getString(getContext(), "KEY_RELATION_TYPE_HOOK_UP", "").equals("true"));
                                                                                                                                                                                // The listeners are attached only after the four
                                                                                                                                                                                // setChecked calls above. setChecked notifies an
                                                                                                                                                                                // OnCheckedChangeListener whenever the state
                                                                                                                                                                                // changes, so attaching them first would send a
                                                                                                                                                                                // relation-type save for each stored "true" value
                                                                                                                                                                                // every time the screen is created.
                                                                                                                                                                                binding.checkboxFriendship.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                                                                                                                                        ProfileFragment profileFragment = ProfileFragment.this;
                                                                                                                                                                                        // Sends the type key "friendship" with the new
                                                                                                                                                                                        // checked state. The other three boxes differ only
                                                                                                                                                                                        // in the key they pass: "dating", "marriage" or
                                                                                                                                                                                        // "hookup".
                                                                                                                                                                                        ProfileFragment.updateRelationType(profileFragment, "friendship", isChecked);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                binding.checkboxDating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                                                                                                                                        ProfileFragment profileFragment = ProfileFragment.this;
                                                                                                                                                                                        ProfileFragment.updateRelationType(profileFragment, "dating", isChecked);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                binding.checkboxMarriage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                                                                                                                                        ProfileFragment profileFragment = ProfileFragment.this;
                                                                                                                                                                                        ProfileFragment.updateRelationType(profileFragment, "marriage", isChecked);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                binding.checkboxHookUps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                                                                                                                                        ProfileFragment profileFragment = ProfileFragment.this;
                                                                                                                                                                                        ProfileFragment.updateRelationType(profileFragment, "hookup", isChecked);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                // btnSubmit opens the subscription flow through
                                                                                                                                                                                // UserSession. The profile save is bound to the
                                                                                                                                                                                // separate submit button further down. The cast
                                                                                                                                                                                // assumes that the host activity is an
                                                                                                                                                                                // AppCompatActivity, and any other host throws
                                                                                                                                                                                // ClassCastException when tapped.
                                                                                                                                                                                binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        UserSession.openSubscription((AppCompatActivity) ProfileFragment.this.getActivity());
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                // Starts FirstTimeSeeActivity and then finishes the
                                                                                                                                                                                // host activity so it leaves the back stack. This
                                                                                                                                                                                // handler itself does not change any UserSession
                                                                                                                                                                                // values.
                                                                                                                                                                                binding.btnLogout.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getContext(), FirstTimeSeeActivity.class));
                                                                                                                                                                                        ProfileFragment.this.getActivity().finish();
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                // The privacy policy address is read from
                                                                                                                                                                                // UserSession on every tap and passed, together with
                                                                                                                                                                                // the host activity, to UserSession.openUrl. The
                                                                                                                                                                                // AppCompatActivity cast applies here too.
                                                                                                                                                                                binding.btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        UserSession.openUrl((AppCompatActivity) ProfileFragment.this.getActivity(), UserSession.getPrivacyPolicyUrl(ProfileFragment.this.getContext()));
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                // Both fields are filled from stored session strings
                                                                                                                                                                                // and stay empty when no value was saved.
                                                                                                                                                                                binding.about.setText(UserSession.getString(getContext(), "KEY_ABOUT", ""));
                                                                                                                                                                                binding.editTextWhatsapp.setText(UserSession.getString(getContext(), "KEY_WHATSAPP_PHONE_NUMBER", ""));
                                                                                                                                                                                // The string "phone" is the value of
                                                                                                                                                                                // Context.TELEPHONY_SERVICE. getNetworkCountryIso
                                                                                                                                                                                // returns the lowercase ISO 3166 country code of the
                                                                                                                                                                                // current network, such as "fr", and that code
                                                                                                                                                                                // preselects the matching country in the picker.
                                                                                                                                                                                // When the result is null the call is skipped and
                                                                                                                                                                                // the picker keeps its own default.
                                                                                                                                                                                String networkCountryIso = ((TelephonyManager) getActivity().getSystemService("phone")).getNetworkCountryIso();
                                                                                                                                                                                if (networkCountryIso != null) {
                                                                                                                                                                                    binding.countryCodePicker.setCountryForNameCode(networkCountryIso);
                                                                                                                                                                                }
                                                                                                                                                                                // Links editTextWhatsapp to the picker so that the
                                                                                                                                                                                // picker treats the text in that field as the
                                                                                                                                                                                // carrier number for the selected country.
                                                                                                                                                                                binding.countryCodePicker.registerCarrierNumberEditText(binding.editTextWhatsapp);
                                                                                                                                                                                // Any earlier error on the field is cleared first,
                                                                                                                                                                                // so an old message does not stay after a successful
                                                                                                                                                                                // save or after a new failed attempt.
                                                                                                                                                                                binding.btnSaveWhatsapp.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment.this.binding.editTextWhatsapp.setError(null);
                                                                                                                                                                                        String phoneNumber = ProfileFragment.this.binding.editTextWhatsapp.getText().toString();
                                                                                                                                                                                        // Only emptiness is checked. Any non-empty text,
                                                                                                                                                                                        // even a single character, is sent. The typed number
                                                                                                                                                                                        // and the selected dialing code are sent as two
                                                                                                                                                                                        // separate values, for example "5551234" and "1",
                                                                                                                                                                                        // and are not joined into one string.
                                                                                                                                                                                        if (phoneNumber.length() >= 1) {
                                                                                                                                                                                            String selectedCountryCode = ProfileFragment.this.binding.countryCodePicker.getSelectedCountryCode();
                                                                                                                                                                                            ProfileFragment profileFragment = ProfileFragment.this;
                                                                                                                                                                                            // 0 is the value of Toast.LENGTH_SHORT. The toast
                                                                                                                                                                                            // appears as soon as the request is built, before
                                                                                                                                                                                            // any reply.
                                                                                                                                                                                            Toast.makeText(profileFragment.getContext(), "Updating...", 0).show();
                                                                                                                                                                                            // The success callback also gets the typed number,
                                                                                                                                                                                            // and the failure handler gets only the fragment.
                                                                                                                                                                                            // The request goes on the RequestHelper queue
                                                                                                                                                                                            // obtained from the application context.
                                                                                                                                                                                            WhatsappNumberRequest whatsappNumberRequest = new WhatsappNumberRequest(profileFragment, new WhatsappNumberCallback(profileFragment, phoneNumber), new WhatsappErrorHandler(profileFragment),phoneNumber, selectedCountryCode);
                                                                                                                                                                                            RequestHelper.getInstance(profileFragment.getActivity().getApplicationContext()).addToRequestQueue(whatsappNumberRequest);
                                                                                                                                                                                            return;
                                                                                                                                                                                        }
                                                                                                                                                                                        // An empty field is refused in three ways at once:
                                                                                                                                                                                        // focus moves to the field, an inline error appears
                                                                                                                                                                                        // on it, and a short toast repeats the same text. No
                                                                                                                                                                                        // request is queued.
                                                                                                                                                                                        ProfileFragment.this.binding.editTextWhatsapp.requestFocus();
                                                                                                                                                                                        ProfileFragment.this.binding.editTextWhatsapp.setError("Enter your whatsapp phone number first");
                                                                                                                                                                                        Toast.makeText(ProfileFragment.this.getContext(), "Enter your whatsapp phone number first", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                // The age-range saving indicator also starts hidden.
                                                                                                                                                                                // onStopTrackingTouch shows it when a new range is
                                                                                                                                                                                // sent.
                                                                                                                                                                                binding.layoutSavingNewAgeRange.setVisibility(View.GONE);
                                                                                                                                                                                // Stored ages are kept as strings and default to 18
                                                                                                                                                                                // and 99 when absent. Integer.parseInt throws
                                                                                                                                                                                // NumberFormatException for a stored value such as
                                                                                                                                                                                // "25.0" or "abc", and that would stop view
                                                                                                                                                                                // creation, so the saved strings must be plain
                                                                                                                                                                                // integers.
                                                                                                                                                                                int parseInt = Integer.parseInt(UserSession.getString(getContext(), "KEY_AGE_MIN", "18"));
                                                                                                                                                                                int parseInt2 = Integer.parseInt(UserSession.getString(getContext(), "KEY_AGE_MAX", "99"));
                                                                                                                                                                                // The ints are turned back into Floats because
                                                                                                                                                                                // RangeSlider holds float values. With stored "25"
                                                                                                                                                                                // and "40" the thumbs sit at 25.0 and 40.0. The
                                                                                                                                                                                // Material slider rejects values outside its
                                                                                                                                                                                // configured range, so stored ages must lie inside
                                                                                                                                                                                // the range set in the layout.
                                                                                                                                                                                binding.slider.setValues(Float.valueOf(Float.parseFloat(String.valueOf(parseInt))), Float.valueOf(Float.parseFloat(String.valueOf(parseInt2))));
                                                                                                                                                                                // Uses the same text format as the change listener,
                                                                                                                                                                                // so the label looks the same before and after the
                                                                                                                                                                                // first drag, for example "25 - 40 years".
                                                                                                                                                                                binding.txtAgeRange.setText(parseInt + " - " + parseInt2 + " years");
                                                                                                                                                                                // Saves the new age range once the user lets go of the slider
                                                                                                                                                                                RangeSlider.OnSliderTouchListener touchListener = new RangeSlider.OnSliderTouchListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onStartTrackingTouch(RangeSlider slider) {
                                                                                                                                                                                        List<Float> values = ((RangeSlider) slider).getValues();
                                                                                                                                                                                        values.get(0).toString();
                                                                                                                                                                                        values.get(1).toString();
                                                                                                                                                                                    }

                                                                                                                                                                                    // Runs once when the user lifts the finger. A whole
                                                                                                                                                                                    // drag therefore produces one save, not one save per
                                                                                                                                                                                    // value change.
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onStopTrackingTouch(RangeSlider slider) {
                                                                                                                                                                                        // requireNonNull throws if the slider reports a null
                                                                                                                                                                                        // value, before any rounding, indicator change or
                                                                                                                                                                                        // request happens.
                                                                                                                                                                                        List<Float> values = ((RangeSlider) slider).getValues();
                                                                                                                                                                                        Objects.requireNonNull(values.get(0));
                                                                                                                                                                                        Objects.requireNonNull(values.get(1));
                                                                                                                                                                                        ProfileFragment profileFragment = ProfileFragment.this;
                                                                                                                                                                                        // Math.round turns thumb positions into whole ages:
                                                                                                                                                                                        // 24.4 becomes 24 and 24.5 becomes 25. The change
                                                                                                                                                                                        // listener rounds the same way, so the label and the
                                                                                                                                                                                        // sent bounds always agree.
                                                                                                                                                                                        int round = Math.round(values.get(0).floatValue());
                                                                                                                                                                                        int round2 = Math.round(values.get(1).floatValue());
                                                                                                                                                                                        // The indicator is shown before the request is
                                                                                                                                                                                        // queued. This method never hides it again.
                                                                                                                                                                                        profileFragment.binding.layoutSavingNewAgeRange.setVisibility(View.VISIBLE);
                                                                                                                                                                                        // The response listener is given the same rounded
                                                                                                                                                                                        // bounds that the request sends, so both see
                                                                                                                                                                                        // identical numbers. The failure handler is a
                                                                                                                                                                                        // RequestFailureHandler built with this fragment and
                                                                                                                                                                                        // the value 1.
                                                                                                                                                                                        AgeRangeRequest ageRangeRequest = new AgeRangeRequest(profileFragment, new AgeRangeResponseListener(profileFragment, round, round2), new RequestFailureHandler(profileFragment, 1), round, round2);
                                                                                                                                                                                        RequestHelper.getInstance(profileFragment.getActivity().getApplicationContext()).addToRequestQueue(ageRangeRequest);
                                                                                                                                                                                    }
                                                                                                                                                                                };
                                                                                                                                                                                binding.slider.addOnSliderTouchListener(touchListener);
                                                                                                                                                                                // Only updates the label while the thumbs move and
                                                                                                                                                                                // saves nothing. Network traffic stays in the
                                                                                                                                                                                // release handler above, which sends one request per
                                                                                                                                                                                // drag.
                                                                                                                                                                                RangeSlider.OnChangeListener changeListener = new RangeSlider.OnChangeListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onValueChange(RangeSlider slider, float value, boolean fromUser) {
                                                                                                                                                                                        List values = ((RangeSlider) slider).getValues();
                                                                                                                                                                                        Objects.requireNonNull((Float) values.get(0));
                                                                                                                                                                                        Objects.requireNonNull((Float) values.get(1));
                                                                                                                                                                                        // With values [18.0, 30.6] the label reads "18 - 31
                                                                                                                                                                                        // years". The values are read from the slider, not
                                                                                                                                                                                        // from the value parameter, so both thumbs are
                                                                                                                                                                                        // always shown.
                                                                                                                                                                                        ProfileFragment.this.binding.txtAgeRange.setText(Math.round(((Float) values.get(0)).floatValue()) + " - " + Math.round(((Float) values.get(1)).floatValue()) + " years");
                                                                                                                                                                                    }
                                                                                                                                                                                };
                                                                                                                                                                                binding.slider.addOnChangeListener(changeListener);
                                                                                                                                                                                // A new dialog is built each time the view is
                                                                                                                                                                                // created and reused by every upload from that view.
                                                                                                                                                                                // It stays hidden until uploadImage calls show.
                                                                                                                                                                                progressDialog = new ProgressDialog(getActivity());
                                                                                                                                                                                progressDialog.setMessage("Please wait...");
                                                                                                                                                                                progressDialog.setCancelable(false);
                                                                                                                                                                                // Name and age are filled from stored strings as
                                                                                                                                                                                // they are. The age field shows whatever text was
                                                                                                                                                                                // saved, and no number parsing happens here.
                                                                                                                                                                                binding.name.setText(UserSession.getString(getContext(), "KEY_NAME", ""));
                                                                                                                                                                                binding.age.setText(UserSession.getString(getContext(), "KEY_AGE", ""));
                                                                                                                                                                                // Gender 1 or 2 selects that spinner position,
                                                                                                                                                                                // disables the spinner and hides the whole gender
                                                                                                                                                                                // section, so a stored gender cannot be changed on
                                                                                                                                                                                // this screen. Any other value, such as 0, leaves
                                                                                                                                                                                // the spinner enabled and the section visible.
                                                                                                                                                                                int gender = UserSession.getGender(getContext());
                                                                                                                                                                                if (gender == 1) {
                                                                                                                                                                                    binding.spinnerGender.setSelection(1, true);
                                                                                                                                                                                    binding.spinnerGender.setEnabled(false);
                                                                                                                                                                                    binding.genderSection.setVisibility(View.GONE);
                                                                                                                                                                                } else if (gender == 2) {
                                                                                                                                                                                    binding.spinnerGender.setSelection(2, true);
                                                                                                                                                                                    binding.spinnerGender.setEnabled(false);
                                                                                                                                                                                    binding.genderSection.setVisibility(View.GONE);
                                                                                                                                                                                }
                                                                                                                                                                                // ChooseUniversityActivity is started without asking
                                                                                                                                                                                // for a result. onResume rebuilds the university
                                                                                                                                                                                // label when this fragment becomes visible again.
                                                                                                                                                                                binding.btnChooseUniversity.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getContext(), ChooseUniversityActivity.class));
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                // Each image view loads the URL that UserSession
                                                                                                                                                                                // builds for it. Glide shows the colorPlaceHolder
                                                                                                                                                                                // colour while the image loads, and keeps showing it
                                                                                                                                                                                // if the load fails, because no separate error
                                                                                                                                                                                // drawable is set.
                                                                                                                                                                                Glide.with(getContext()).load(UserSession.getProfilePicUrl(getContext())).placeholder(R.color.colorPlaceHolder).into(binding.dp);
                                                                                                                                                                                UserSession.getGalleryPic1Url(getContext());
                                                                                                                                                                                Glide.with(getContext()).load(UserSession.getGalleryPic1Url(getContext())).placeholder(R.color.colorPlaceHolder).into(binding.galleryPic1);
                                                                                                                                                                                Glide.with(getContext()).load(UserSession.getGalleryPic2Url(getContext())).placeholder(R.color.colorPlaceHolder).into(binding.galleryPic2);
                                                                                                                                                                                Glide.with(getContext()).load(UserSession.getGalleryPic3Url(getContext())).placeholder(R.color.colorPlaceHolder).into(binding.galleryPic3);
                                                                                                                                                                                Glide.with(getContext()).load(UserSession.getGalleryPic4Url(getContext())).placeholder(R.color.colorPlaceHolder).into(binding.galleryPic4);
                                                                                                                                                                                Glide.with(getContext()).load(UserSession.getGalleryPic5Url(getContext())).placeholder(R.color.colorPlaceHolder).into(binding.galleryPic5);
                                                                                                                                                                                Glide.with(getContext()).load(UserSession.getGalleryPic6Url(getContext())).placeholder(R.color.colorPlaceHolder).into(binding.galleryPic6);
                                                                                                                                                                                // The progressUploadingStatus spinner starts hidden
                                                                                                                                                                                // and the camera icon starts visible. No other
                                                                                                                                                                                // method in this class changes either of them.
                                                                                                                                                                                binding.progressUploadingStatus.setVisibility(View.GONE);
                                                                                                                                                                                binding.imgCameraOnAddStatus.setVisibility(View.VISIBLE);
                                                                                                                                                                                // SRC_IN keeps the drawable's shape and alpha but
                                                                                                                                                                                // replaces its colour, so the indeterminate spinner
                                                                                                                                                                                // draws in white whatever colour its theme gives it.
                                                                                                                                                                                binding.progressUploadingStatus.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
                                                                                                                                                                                // Target numbers follow the rule given in the
                                                                                                                                                                                // uploadTarget field comment, so the tile for
                                                                                                                                                                                // gallery slot n passes n + 1.
                                                                                                                                                                                binding.linAddStatus.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment.this.openImagePicker(1);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                // Tapping layoutGalleryPic1 passes 2. When that
                                                                                                                                                                                // upload succeeds, uploadImage stores the returned
                                                                                                                                                                                // name under KEY_USER_GALLERY_PIC_1 and reloads
                                                                                                                                                                                // galleryPic1.
                                                                                                                                                                                binding.layoutGalleryPic1.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment.this.openImagePicker(2);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                binding.layoutGalleryPic2.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment.this.openImagePicker(3);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                binding.layoutGalleryPic3.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment.this.openImagePicker(4);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                binding.layoutGalleryPic4.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment.this.openImagePicker(5);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                binding.layoutGalleryPic5.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment.this.openImagePicker(6);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                // Slot 6 passes 7, the highest target. uploadImage
                                                                                                                                                                                // has a branch for each of the numbers 1 to 7 and
                                                                                                                                                                                // none for any other number.
                                                                                                                                                                                binding.layoutGalleryPic6.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment.this.openImagePicker(7);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                // Clears old validation errors on name and about,
                                                                                                                                                                                // swaps the form for the progress bar and queues the
                                                                                                                                                                                // profile update. This handler does not show the
                                                                                                                                                                                // form again or hide the bar.
                                                                                                                                                                                binding.submit.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public final void onClick(View view2) {
                                                                                                                                                                                        ProfileFragment profileFragment = ProfileFragment.this;
                                                                                                                                                                                        profileFragment.binding.name.setError(null);
                                                                                                                                                                                        profileFragment.binding.about.setError(null);
                                                                                                                                                                                        ProfileFragment profileFragment2 = ProfileFragment.this;
                                                                                                                                                                                        profileFragment2.binding.contentContainer.setVisibility(View.GONE);
                                                                                                                                                                                        profileFragment2.binding.progressBar.setVisibility(View.VISIBLE);
                                                                                                                                                                                        // The request, its ProfileUpdateListener and its
                                                                                                                                                                                        // UrlErrorHandler all receive this fragment. The
                                                                                                                                                                                        // error handler is also given a fixed endpoint
                                                                                                                                                                                        // string.
                                                                                                                                                                                        ProfileUpdateRequest profileUpdateRequest = new ProfileUpdateRequest(profileFragment2, new ProfileUpdateListener(profileFragment2), new UrlErrorHandler(profileFragment2, "https://profile-service.example/api/date/app.php"));
                                                                                                                                                                                        RequestHelper.getInstance(profileFragment2.getActivity().getApplicationContext()).addToRequestQueue(profileUpdateRequest);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                                // The form is made visible and the progress bar
                                                                                                                                                                                // hidden as the last step. Every new view therefore
                                                                                                                                                                                // starts in the form state, even after a submit left
                                                                                                                                                                                // the previous view showing only the progress bar.
                                                                                                                                                                                binding.contentContainer.setVisibility(View.VISIBLE);
                                                                                                                                                                                binding.progressBar.setVisibility(View.GONE);
                                                                                                                                                                                return binding.root;
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null. getResourceName gives the full resource name
        // in the form "package:id/slider", so the message names the exact view that is missing
        // from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Runs each time the fragment becomes visible again, including after returning from
     * ChooseUniversityActivity. Session data is refreshed before the label is rebuilt. The method
     * uses binding, so it depends on onCreateView having run, as the fragment lifecycle
     * guarantees.
     */
    @Override
    @SuppressLint({"SetTextI18n"})
    public final void onResume() {
        super.onResume();
        UserSession.refreshUserData(getContext());
        UserSession.getUniversity(getContext());
        // The label shows the stored name only when it is non-null and non-empty, for example
        // "Change University (Example College)". Otherwise it asks the user to choose one.
        if (UserSession.getUniversity(getContext()) != null && !UserSession.getUniversity(getContext()).equals("") && UserSession.getUniversity(getContext()).length() > 0) {
            binding.txtChooseUniversity.setText("Change University (" + UserSession.getUniversity(getContext()) + ")");
        } else {
            binding.txtChooseUniversity.setText("Choose University");
        }
    }

    /**
     * Adds nothing to the base implementation. All view setup happens in onCreateView.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * Starts a pick for one of the seven targets. The target is kept in uploadTarget and not
     * passed along, because the upload that follows reads the field instead of taking a parameter.
     */
    public final void openImagePicker(int target) {
        // Set before anything else. uploadImage's getParams and its response handler read
        // uploadTarget when they run, not when the request is built. The value must therefore stay
        // unchanged until that upload's response has arrived.
        this.uploadTarget = target;

        ImageSlots.nameOf(target);

        FragmentActivity activity = getActivity();
        PickerBuilder pickerBuilder = new PickerBuilder(activity);
        pickerBuilder.cropX = 3.0f;
        pickerBuilder.cropY = 4.0f;
        pickerBuilder.cropEnabled = true;
        pickerBuilder.maxWidth = 1500;
        pickerBuilder.maxHeight = 1500;
        pickerBuilder.fixAspectRatio = true;
        pickerBuilder.source = ImageSource.BOTH;

        // createIntent receives a PickerIntentCallback that holds this fragment. openImagePicker
        // itself neither launches imagePickerLauncher nor calls uploadImage.
        pickerBuilder.createIntent(new PickerIntentCallback(this));
    }

    // Uploads the picked image to the slot chosen in openImagePicker.
    public final void uploadImage() {
        // The dialog cannot be cancelled, so it blocks the screen until one of the two listeners
        // below dismisses it.
        progressDialog.show();

        // The anonymous ProfileImageRequest takes a response listener that stores the returned
        // name and an error listener. It overrides getByteData to supply the picture part and
        // getParams to supply the text fields.
        Request<NetworkResponse> profileImageRequest = new ProfileImageRequest(new Response.Listener<NetworkResponse>() {
            @Override
            public final void onResponse(NetworkResponse response) {
                // A null context means the fragment is no longer attached. The handler then
                // returns before touching views, resources or the session.
                if (ProfileFragment.this.getContext() == null) {
                    return;
                }
                ProfileFragment.this.progressDialog.dismiss();
                // The body bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String str2 = new String(response.data);
                try {
                    // The body must be a JSON object with "status", "message" and "file_name". If
                    // any key is missing or of the wrong type, JSONException jumps to the catch
                    // below. Then nothing is stored and the network error shows instead of the
                    // dialog.
                    JSONObject jSONObject = new JSONObject(str2);
                    // getInt also accepts a numeric string such as "0", because JSONObject
                    // converts it. A value that cannot be read as a number, such as "ok", throws
                    // JSONException.
                    int status = jSONObject.getInt("status");
                    String string = jSONObject.getString("message");
                    // A refused upload shows the server's message and stores nothing.
                    if (status != 0) {
                        Toast.makeText(ProfileFragment.this.getContext(), string, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // file_name is read only after the status check, so a refused upload can leave
                    // it out of the body without reaching the catch.
                    String string2 = jSONObject.getString("file_name");
                    // With target 5 and file_name "abc.jpg", the name is stored under
                    // KEY_USER_GALLERY_PIC_4 and galleryPic4 reloads from the URL that
                    // getGalleryPic4Url derives. Each branch stores the name before reading the
                    // URL, so the new name is already saved when the URL is built.
                    if (ProfileFragment.this.uploadTarget == 1) {
                                        UserSession.putString(ProfileFragment.this.getContext(), "KEY_USER_PROFILE_PIC", string2);
                        UserSession.getProfilePicUrl(ProfileFragment.this.getContext());
                        // Glide loads the URL that getProfilePicUrl now derives from the stored
                        // name, so the new picture replaces the old one in dp. The placeholder
                        // colour shows while it loads.
                        Glide.with(ProfileFragment.this.getContext()).load(UserSession.getProfilePicUrl(ProfileFragment.this.getContext())).placeholder(R.color.colorPlaceHolder).into(ProfileFragment.this.binding.dp);
                                        // Only a profile picture change sends this local
                                        // broadcast. The six gallery slots send none. Receivers
                                        // must register for exactly this action string.
                                        LocalBroadcastManager.getInstance(ProfileFragment.this.getContext()).sendBroadcast(new Intent("ACTION_UPDATE_ACTION_CRAD"));
                    }else if (ProfileFragment.this.uploadTarget == 2) {
                        UserSession.putString(ProfileFragment.this.getContext(), "KEY_USER_GALLERY_PIC_1", string2);
                        UserSession.getGalleryPic1Url(ProfileFragment.this.getContext());
                        Glide.with(ProfileFragment.this.getContext()).load(UserSession.getGalleryPic1Url(ProfileFragment.this.getContext())).placeholder(R.color.colorPlaceHolder).into(ProfileFragment.this.binding.galleryPic1);
                    } else if (ProfileFragment.this.uploadTarget == 3) {
                        UserSession.putString(ProfileFragment.this.getContext(), "KEY_USER_GALLERY_PIC_2", string2);
                        UserSession.getGalleryPic2Url(ProfileFragment.this.getContext());
                        Glide.with(ProfileFragment.this.getContext()).load(UserSession.getGalleryPic2Url(ProfileFragment.this.getContext())).placeholder(R.color.colorPlaceHolder).into(ProfileFragment.this.binding.galleryPic2);
                    } else if (ProfileFragment.this.uploadTarget == 4) {
                        UserSession.putString(ProfileFragment.this.getContext(), "KEY_USER_GALLERY_PIC_3", string2);
                        UserSession.getGalleryPic3Url(ProfileFragment.this.getContext());
                        Glide.with(ProfileFragment.this.getContext()).load(UserSession.getGalleryPic3Url(ProfileFragment.this.getContext())).placeholder(R.color.colorPlaceHolder).into(ProfileFragment.this.binding.galleryPic3);
                    } else if (ProfileFragment.this.uploadTarget == 5) {
                        UserSession.putString(ProfileFragment.this.getContext(), "KEY_USER_GALLERY_PIC_4", string2);
                        UserSession.getGalleryPic4Url(ProfileFragment.this.getContext());
                        Glide.with(ProfileFragment.this.getContext()).load(UserSession.getGalleryPic4Url(ProfileFragment.this.getContext())).placeholder(R.color.colorPlaceHolder).into(ProfileFragment.this.binding.galleryPic4);
                    } else if (ProfileFragment.this.uploadTarget == 6) {
                        UserSession.putString(ProfileFragment.this.getContext(), "KEY_USER_GALLERY_PIC_5", string2);
                        UserSession.getGalleryPic5Url(ProfileFragment.this.getContext());
                        Glide.with(ProfileFragment.this.getContext()).load(UserSession.getGalleryPic5Url(ProfileFragment.this.getContext())).placeholder(R.color.colorPlaceHolder).into(ProfileFragment.this.binding.galleryPic5);
                    } else if (ProfileFragment.this.uploadTarget == 7) {
                        UserSession.putString(ProfileFragment.this.getContext(), "KEY_USER_GALLERY_PIC_6", string2);
                        UserSession.getGalleryPic6Url(ProfileFragment.this.getContext());
                        Glide.with(ProfileFragment.this.getContext()).load(UserSession.getGalleryPic6Url(ProfileFragment.this.getContext())).placeholder(R.color.colorPlaceHolder).into(ProfileFragment.this.binding.galleryPic6);
                    }
                    // These steps run for every successful status, even when uploadTarget matches
                    // no branch, for example 0 or 8. In that case nothing is stored, but the
                    // session is still refreshed and the dialog still appears.
                    UserSession.refreshUserData(ProfileFragment.this.getContext());
                    // The success dialog shows the server's message with a single OK button whose
                    // click is handled by a DismissClickListener.
                    MessageDialog messageDialog = new MessageDialog(ProfileFragment.this.getActivity());
                    messageDialog.setTitle(R.string.info);
                    messageDialog.setMessage(string);
                    messageDialog.setPositiveButton(R.string.ok, new DismissClickListener());
                    messageDialog.show();
                } catch (JSONException e) {
                    e.toString();
                    e.printStackTrace();
                    e.printStackTrace();
                    // The progress dialog was already dismissed before parsing began, so only this
                    // toast is left on screen.
                    Toast.makeText(ProfileFragment.this.getContext(), ProfileFragment.this.getString(R.string.unexpected_network_error), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            // Volley calls this on network failures and timeouts. After the same attach check as
            // the response listener, it dismisses the dialog and shows the same generic error that
            // a parse failure shows.
            @Override
            public final void onErrorResponse(VolleyError volleyError) {
                if (ProfileFragment.this.getContext() == null) {
                    return;
                }
                ProfileFragment.this.progressDialog.dismiss();
                volleyError.toString();
                Toast.makeText(ProfileFragment.this.getContext(), ProfileFragment.this.getString(R.string.unexpected_network_error), Toast.LENGTH_LONG).show();
            }
        }) {
            // Builds the one file part of the multipart body. The picture is decoded from
            // imageUri, encoded again and given a new name each time this method is called.
            @Override
            public final Map<String, ProfileImageRequest.DataPart> getByteData() {
                // The part is stored under the key "image". It is the only entry, so the map
                // either holds exactly one part or the method throws.
                HashMap<String, ProfileImageRequest.DataPart> hashMap = new HashMap<>();
                try {
                    // If the URI cannot be read, the IOException fails the request, which ends in
                    // the error listener. Decoding loads the whole picture into memory as one
                    // Bitmap.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(ProfileFragment.this.getActivity().getContentResolver(), ProfileFragment.this.imageUri);
                    bitmap.getHeight();
                    // The name is the current time in milliseconds, an underscore, a random number
                    // from 0 to 999, a dot and the extension, for example "<millis>_417.jpg". Two
                    // uploads in the same millisecond that draw the same random number would get
                    // the same name.
                    String s = System.currentTimeMillis() + "_" + new Random().nextInt(1000);
                    String str3 = s + "." + ProfileFragment.this.imageExtension;
                    ProfileFragment profileFragment = ProfileFragment.this;
                    Objects.requireNonNull(profileFragment);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // toLowerCase makes the check case-insensitive, so "PNG" and "image/png" both
                    // select PNG. "jpg", "jpeg", "webp" and any other text are encoded as JPEG at
                    // quality 100. The name keeps the original extension in every case.
                    if (profileFragment.imageExtension.toLowerCase().contains("png")) {
                        // PNG is lossless, so Bitmap.compress ignores the quality value 80 here.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    }
                    // toByteArray copies the whole encoded image into one array, and that array
                    // becomes the part's content.
                    hashMap.put("image", new ProfileImageRequest.DataPart(str3, byteArrayOutputStream.toByteArray()));
                } catch (IOException e) {
                    e.toString();
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                return hashMap;
            }

            // Starts from UserSession.getBaseParams and adds two entries: the upload action and
            // the slot name that ImageSlots.nameOf returns for uploadTarget. Both are read when
            // the request asks for its parameters.
            @Override
            public final Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = UserSession.getBaseParams(ProfileFragment.this.getContext());
                params.put("action", "ACTION_UPLOAD_PICTURE");
                params.put("extra_what_image_being_uploaded", ImageSlots.nameOf(ProfileFragment.this.uploadTarget));
                return params;
            }
        };
        // Replaces the request's default retry policy with a TimeoutRetryPolicy built from 15000.
        // The other requests in this class keep whatever policy they are created with.
        profileImageRequest.setRetryPolicy(new TimeoutRetryPolicy(15000));
                // This request uses the RequestHelper obtained with the fragment's own context.
                // The other requests in this class use the application context.
                RequestHelper.getInstance(getContext()).addToRequestQueue(profileImageRequest);
    }

    /**
     * Shared by the four relationship checkboxes. Each toggle queues its own request, and nothing
     * here cancels or merges an earlier one, so quick toggles send one request per change.
     */
    public static void updateRelationType(ProfileFragment profileFragment, String relationType, boolean enabled) {
        // The indicator is shown for every toggle. This method never hides it.
        profileFragment.binding.layoutSavingRelationShipType.setVisibility(View.VISIBLE);
        // The request and its response listener both get the type and the new state, for example
        // "marriage" and false when that box is unchecked. The failure handler is a
        // FragmentErrorHandler built with this fragment and the value 1.
        RelationTypeRequest relationTypeRequest = new RelationTypeRequest(profileFragment, new RelationTypeResponseListener(profileFragment, relationType, enabled), new FragmentErrorHandler(profileFragment, 1),relationType, enabled);
        RequestHelper.getInstance(profileFragment.getActivity().getApplicationContext()).addToRequestQueue(relationTypeRequest);
    }

    /**
     * Runs before onCreateView. Apart from the superclass call, it only reads the arguments bundle
     * and keeps no state.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are optional. When the fragment is created without a bundle, getArguments()
        // returns null and both reads are skipped.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

}
