/*
 * Drives the logged-in main screen under Robolectric and checks what a start sets up and what its
 * dialogs, menu, broadcasts and lifecycle do. The static helpers start, latestDialog, click and
 * message are shared with the location tests. click idles the main looper, so a button's handler
 * has run before the test asserts. UserSession values written before start decide which dialogs,
 * topics and banner appear. The fake server behind server.config and server.user supplies
 * versions, messages, chat people and stored profile fields. Network work is awaited with
 * waitUntil, while dialogs shown during start can be read at once.
 */
package apptest;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import actions.BannerAdListener;
import adapters.MainPagerAdapter;

import app.profile.StatusesFragment;
import app.profile.SwipeFragment;

import com.galnefen.activities.FeedbackActivity;
import com.galnefen.activities.MainActivity;
import com.galnefen.billing.Billing;
import com.galnefen.util.MyApp;
import com.google.android.material.badge.BadgeDrawable;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sweetMeet.R;

import fragments.SecondTabFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

public class MainScreenTest extends AppTestBase {
    private static final String LIAM = "liam.novak@example.com";

    static MainActivity start() {
        // setup drives the activity through create, start, resume and visible, so dialogs shown at
        // start are already on screen when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static AlertDialog latestDialog() {
        // Casts without a check, so it fails at once if the newest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Without idling, the button's handler would still be queued and the dialog and activity
        // would not yet show the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(Dialog dialog) {
        // Reads the standard message view, so it only suits dialogs built with a plain message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static SecondTabFragment chats(MainActivity activity) {
        // Index 1 of the adapter's fragments is the chats page, matching nav_chats as the second
        // bottom-bar item.
        return (SecondTabFragment) ((MainPagerAdapter) activity.binding.viewPager.getAdapter()).fragments.get(1);
    }

    @Test
    public void privacyPolicyAcceptIsKeptAndDeclineCloses() throws Exception {
        logIn(LIAM, 1, true);
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        // The flag is stored as text, and "false" makes the next start show the privacy dialog.
        UserSession.putString(app, "HAS_ACCEPTED_PRIVACY_POLICY", "false");
        start();
        AlertDialog dialog = latestDialog();
        assertFalse(shadowOf((Dialog) dialog).isCancelable());
        TextView message = dialog.findViewById(android.R.id.message);
        // The link must be clickable, so the message needs a LinkMovementMethod and its first URL
        // span must carry the session's privacy policy URL.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) message.getText();
        assertEquals(UserSession.getPrivacyPolicyUrl(app), text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("true", UserSession.getString(app, "HAS_ACCEPTED_PRIVACY_POLICY", ""));

        start();
        // Once the policy is accepted, a new start shows no dialog, so the latest dialog is still
        // the accepted one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        UserSession.putString(app, "HAS_ACCEPTED_PRIVACY_POLICY", "false");
        MainActivity declined = start();
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Declining finishes the activity and leaves the flag "false", so the dialog comes back at
        // the next start.
        assertTrue(declined.isFinishing());
        assertEquals("false", UserSession.getString(app, "HAS_ACCEPTED_PRIVACY_POLICY", ""));
    }

    @Test
    public void pagesTakeNoSwipeAndTheProfileBroadcastOpensMyProfile() throws Exception {
        logIn(LIAM, 1, true);
        MainActivity activity = start();
        assertEquals(4, activity.binding.bottomNav.getMenu().size());
        // a fast drag from right to left across the pager
        View pager = activity.binding.viewPager;
        // The drag starts 5 pixels from the right edge. Each of ten moves, 5 ms apart, steps left
        // by a tenth of the start x and ends at 0, and the lift comes at x=5. The pager must
        // ignore it and stay on page 0.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() - 5, y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 5, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 55, MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.binding.viewPager.getCurrentItem());

        // Local broadcasts are delivered through the main looper, so idling is what makes the
        // activity switch to page 3, select the profile item and retitle the action bar.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_NAVIGATE_TO_PROFILE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.binding.viewPager.getCurrentItem());
        assertEquals(R.id.nav_profile, activity.binding.bottomNav.getSelectedItemId());
        assertEquals(activity.getString(R.string.my_profile), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void menuMailsFeedbackSharesAndWithoutMailAppOpensTheFeedbackForm() throws Exception {
        logIn(LIAM, 1, true);
        MainActivity activity = start();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_feedback));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mail body opens with version code 11 and the logged-in email, and later reports
        // isSubscribed and fromStore as false.
        assertTrue(body, body.startsWith("App Version Code: 11\nEmail: " + LIAM + "\n"));
        assertTrue(body, body.contains("\nisSubscribed: false\nfromStore: false\n"));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_subscribe));
        // Subscribe starts no activity in this setup.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Nothing here can take the chooser: the form is the way left
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), form.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, form).setup().get();
        EditText edit = feedback.findViewById(R.id.editFeedback);
        // Sending empty text only sets an error on the field. Sending real text goes over the
        // network, which is why the test waits for the form to finish before reading the thank-you
        // toast.
        feedback.findViewById(R.id.btnSendFeedback).performClick();
        assertNotNull(edit.getError());
        edit.setText("More people nearby, please");
        feedback.findViewById(R.id.btnSendFeedback).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startSetsUpChannelTopicsCountryTokenProductsAndBanner() throws Exception {
        logIn(LIAM, 1, true);
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // Clearing the topics means the list afterwards holds only what this start subscribed, in
        // order.
        messaging.topics.clear();
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setNetworkCountryIso("se");
        MainActivity activity = start();
        assertEquals(NotificationManager.IMPORTANCE_LOW, app.getSystemService(NotificationManager.class)
                .getNotificationChannel(activity.getString(R.string.default_notification_channel_id)).getImportance());
        // The topics are genesis, the network country, then gender_ followed by the session
        // gender; with gender 1 and country se that gives gender_1.
        assertEquals(List.of("genesis", "se", "gender_1"), new ArrayList<>(messaging.topics));
        assertEquals(messaging.token, UserSession.getString(app, "KEY_MESSAGING_TOKEN", ""));
        Billing billing = ((MyApp) app).billing;
        // Each product in Billing.SKUS must be observed, and each stays unsubscribed, so the
        // banner ad shows with a BannerAdListener.
        for (String sku : Billing.SKUS) {
            assertTrue(sku, billing.getProduct(sku).hasObservers());
            assertEquals("false", UserSession.getString(app, "KEY_SUBSCRIBED_" + sku, ""));
        }
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertTrue(activity.adView.listener instanceof BannerAdListener);
        // The country upload is asynchronous, and the session key is spelled
        // TELEPHONEY_COUNTRY_CODE exactly.
        waitUntil(() -> "se".equals(UserSession.getString(app, "TELEPHONEY_COUNTRY_CODE", "")));
        assertEquals("se", server.user(LIAM).getString("country_code"));

        // Country code stored: not sent again; gender 2; an ad-free user
        shadowOf(phone).setNetworkCountryIso("no");
        UserSession.putString(app, "KEY_GENDER", "2");
        UserSession.putString(app, "KEY_SUBSCRIBED_monthly", "true");
        messaging.topics.clear();
        MainActivity second = start();
        // One subscribed SKU, monthly, is enough to hide the banner.
        assertEquals(View.GONE, second.adView.getVisibility());
        assertEquals(List.of("genesis", "no", "gender_2"), new ArrayList<>(messaging.topics));
        // Waiting for the chat names lets this start's server calls finish before checking that
        // nothing was resent and no dialog appeared.
        waitUntil(() -> !chats(second).names.isEmpty());
        assertEquals("se", server.user(LIAM).getString("country_code"));
        assertEquals("se", UserSession.getString(app, "TELEPHONEY_COUNTRY_CODE", ""));
        // Same version and no message: neither the update nor the popup shows
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Gender 0 has no topic
        UserSession.putString(app, "KEY_GENDER", "0");
        messaging.topics.clear();
        start();
        // Gender 0 subscribes to no gender topic, leaving only genesis and the country.
        assertEquals(List.of("genesis", "no"), new ArrayList<>(messaging.topics));
    }

    @Test
    public void ratingPromptCountsLaunchesAndWhenDueFindsNoReviewService() throws Exception {
        logIn(LIAM, 1, true);
        SharedPreferences rate = app.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
        start();
        // The first start counts one launch, sets the minimum to 5 and records a positive
        // first-launch time.
        assertEquals(1, rate.getInt("launch_times", 0));
        assertEquals(5, rate.getInt("minimum_launch_times", 0));
        long first = rate.getLong("timestamp", -1);
        assertTrue(first > 0);
        assertTrue(ShadowLog.getLogsForTag("ReviewClient").isEmpty());

        // The fifth launch, eight days after the first
        rate.edit().putInt("launch_times", 4).putLong("timestamp", first - TimeUnit.DAYS.toMillis(8)).apply();
        start();
        assertEquals(5, rate.getInt("launch_times", 0));
        assertTrue(ShadowLog.getLogsForTag("ReviewClient").stream().anyMatch(l -> l.msg.contains("not installed")));
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() throws Exception {
        logIn(LIAM, 1, true);
        // Server version 12 is above the 11 the app reports, so each start offers an update; the
        // offer follows a network call, hence the wait.
        server.config.put("version_code", 12);
        start();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = latestDialog();
        MainActivity activity = start();
        // The second start's offer replaces the latest dialog. Its positive button opens
        // update_url and dismisses the offer.
        waitUntil(() -> ShadowDialog.getLatestDialog() != offer);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(server.config.getString("update_url"), update.getDataString());
        assertFalse(latestDialog().isShowing());

        // Negative on the first offer only dismisses it.
        click(offer, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(offer.isShowing());
    }

    @Test
    public void eachResumeAsksCountPopupAndPeople() throws Exception {
        logIn(LIAM, 1, true);
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        server.config.put("critical_message", "Maintenance tonight");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The popup, the chat names and the badge all arrive asynchronously, so the wait covers
        // all three together.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !chats(activity).names.isEmpty()
                && activity.binding.bottomNav.getBadge(R.id.nav_chats) != null);
        BadgeDrawable badge = activity.binding.bottomNav.getBadge(R.id.nav_chats);
        // The badge shows 2, the same count as the two people the chats page lists.
        assertEquals(2, badge.getNumber());
        assertTrue(badge.isVisible());
        assertEquals(List.of("Anna", "Sofia"), chats(activity).names);
        AlertDialog popup = latestDialog();
        assertEquals("Maintenance tonight", message(popup));
        click(popup, AlertDialog.BUTTON_POSITIVE);
        assertFalse(popup.isShowing());

        server.config.put("critical_message", "Back online");
        // pause then resume asks the server again, so the changed message appears in a new popup.
        controller.pause().resume();
        waitUntil(() -> ShadowDialog.getLatestDialog() != popup);
        assertEquals("Back online", message(latestDialog()));
    }

    @Test
    public void closingTheMainScreenReleasesItsReceiversAndLocationUpdates() throws Exception {
        logIn(LIAM, 1, true);
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        List<Fragment> pages = ((MainPagerAdapter) activity.binding.viewPager.getAdapter()).fragments;
        // The receivers come from the activity and from the swipe and statuses pages, indices 0
        // and 2 of the adapter.
        List<BroadcastReceiver> receivers = List.of(activity.profileReceiver,
                ((SwipeFragment) pages.get(0)).receiver, ((StatusesFragment) pages.get(2)).statusReceiver);
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        assertTrue(localReceivers().containsAll(receivers));
        assertTrue(locations.getLocationUpdateListeners(NETWORK_PROVIDER).contains(activity.locationListener));

        // A full teardown must unregister all three receivers and remove the location listener.
        controller.pause().stop().destroy();
        assertTrue(Collections.disjoint(localReceivers(), receivers));
        assertFalse(locations.getLocationUpdateListeners(NETWORK_PROVIDER).contains(activity.locationListener));
    }

    /** The receivers registered with the app's LocalBroadcastManager. */
    private Set<?> localReceivers() throws Exception {
        // Reads LocalBroadcastManager's private mReceivers map, whose keys are the registered
        // receivers; getDeclaredField throws NoSuchFieldException if that field is absent.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        return ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(app))).keySet();
    }
}
