/*
 * Sets the layout, keeps its binding in bindingHolder, wires the settings button and queues a
 * ProfileRequest whose listeners fill the screen. openGallery builds a dialog of pictures on
 * demand and titles it with profileName, which nothing in this class assigns.
 */
package com.galnefen.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.dating.screens.DismissCloseListener;
import app.dating.screens.ProfileLoadListener;
import app.dating.screens.ProfileRequest;
import app.dating.screens.ProfileSettingsClickListener;
import app.dating.screens.WhatsappNumberCallback;

import com.bumptech.glide.Glide;
import com.sweetMeet.R;

import databinding.ProfileViewBinding;

import util.MessageDialog;
import util.RequestHelper;
import util.UserSession;

/**
 * Another user's profile, loaded from the server for the e-mail in EXTRA_EMAIL.
 */
public class ProfileOtherActivity extends MyBaseActivity {
    /**
     * Title for the openGallery dialog; it stays null until assigned from outside this class.
     */
    public String profileName;
    public final BindingHolder bindingHolder = new BindingHolder();

    /** Holds the screen's binding once the layout is set. */
    public static final class BindingHolder {
        /**
         * Typed as Object, so readers cast it back to ProfileViewBinding; it is null until
         * onCreate runs.
         */
        public Object binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_other);
        ProfileViewBinding binding = ProfileViewBinding.bind(getWindow().getDecorView());
        bindingHolder.binding = binding;
        binding.settingsButton.setOnClickListener(new ProfileSettingsClickListener(this));
        RequestHelper.getInstance(this).addToRequestQueue(new ProfileRequest(this, new ProfileLoadListener(this), new WhatsappNumberCallback(this, null)));
    }

    /** Shows the profile picture and the gallery pictures that exist ("null" is an empty slot). */
    public final void openGallery(String... pictures) {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        for (String picture : pictures) {
            // Null, empty and the text "null" are skipped, so an empty slot adds no view; e.g.
            // ("a.jpg", "null", "") shows one picture.
            if (picture != null && !picture.isEmpty() && !picture.equals("null")) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                // Each name is appended to the session's image base URL, and the placeholder shows
                // while the picture loads.
                Glide.with(this).load(UserSession.getImageBaseUrl(this) + picture).placeholder(R.drawable.placeholder_image).into(imageView);
                // Each picture fills the width at 300 dp high, converted with the screen density,
                // e.g. 900 px at density 3.
                column.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, (int) (300 * getResources().getDisplayMetrics().density));
            }
        }
        // The column sits in a ScrollView, so a long run of pictures scrolls inside the dialog.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(column);
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(profileName);
        messageDialog.setView(scrollView);
        messageDialog.setPositiveButton(R.string.close, new DismissCloseListener());
        messageDialog.show();
    }
}
