/*
 * Card class for SwipePlaceHolderView. The annotated fields receive the card's views, and
 * onResolved fills them from the Person once they exist. The swipe-in and swipe-out callbacks each
 * send a local broadcast carrying the profile's e-mail and name. A swipe-in is a like and a
 * swipe-out a dislike, and the receiver tells them apart by the intent action.
 */
package com.galnefen.model;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.SwipeIn;
import com.mindorks.placeholderview.annotations.SwipeOut;
import com.mindorks.placeholderview.annotations.View;
import com.sweetMeet.R;

/**
 * One profile card of the swipe stack. A swipe is reported as a local broadcast, which
 * SwipeFragment receives.
 */
@Layout(R.layout.tinder_card_view)
public final class TinderCard {
    // Set by the swipe view when it inflates the card
    @View(R.id.profileImageView)
    public ImageView profileImageView;
    @View(R.id.nameAgeTxt)
    public TextView nameAgeTxt;
    @View(R.id.locationNameTxt)
    public TextView locationNameTxt;
    @View(R.id.tagLineTxt)
    public TextView tagLineTxt;
    @View(R.id.onlineTxt)
    public TextView onlineTxt;
    @View(R.id.distanceTxt)
    public TextView distanceTxt;

    /**
     * Context for Glide and for LocalBroadcastManager, so receivers must register with the same
     * app's manager.
     */
    public final FragmentActivity activity;
    public final Person person;
    public final SwipePlaceHolderView swipeView;

    public TinderCard(FragmentActivity activity, Person person, SwipePlaceHolderView swipeView) {
        this.activity = activity;
        this.person = person;
        this.swipeView = swipeView;
    }

    @Resolve
    public void onResolved() {
        // The placeholder colour shows until the picture has loaded.
        Glide.with(activity).load(person.imageUrl).placeholder(R.color.colorPlaceHolder).into(profileImageView);
        // e.g. name Sam, age 30 shows "Sam, 30".
        nameAgeTxt.setText(person.name + ", " + person.age);
        locationNameTxt.setText(person.location);
        tagLineTxt.setText(person.tagLine);
        // Any isOnline value other than 1 shows Offline.
        onlineTxt.setText(person.isOnline == 1 ? "Online" : "Offline");
        String distance = person.distanceInKm + " km away";
        // The server sends "null" as text when the user has no country
        if (person.regCountryCode != null && !person.regCountryCode.isEmpty() && !person.regCountryCode.equals("null")) {
            // e.g. 12 km with code DE gives "12 km away, DE".
            distance += ", " + person.regCountryCode;
        }
        distanceTxt.setText(distance);
    }

    @SwipeIn
    public void onSwipeIn() {
        broadcast("ACTION_SWIPE_LIKE");
    }

    @SwipeOut
    public void onSwipeOut() {
        broadcast("ACTION_SWIPE_DISLIKE");
    }

    private void broadcast(String action) {
        Intent intent = new Intent(action);
        // The receiver reads EXTRA_EMAIL and EXTRA_NAME to learn who was swiped.
        intent.putExtra("EXTRA_EMAIL", person.email);
        intent.putExtra("EXTRA_NAME", person.name);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
