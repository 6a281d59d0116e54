/*
 * Calls UserSession.openSubscription with the profile activity on every click of its view; the
 * clicked view itself is not used.
 */
package app.dating.screens;

import android.view.View;

import com.galnefen.activities.ProfileOtherActivity;

import util.UserSession;

public final class ProfileSettingsClickListener implements View.OnClickListener {
    public final ProfileOtherActivity activity;

    public ProfileSettingsClickListener(ProfileOtherActivity profileOtherActivity) {
        this.activity = profileOtherActivity;
    }

    @Override
    public final void onClick(View view) {
        UserSession.openSubscription(this.activity);
    }
}
