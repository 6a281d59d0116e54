/*
 * Robolectric tests for the screen that shows another user's profile. The screen is started with
 * an email extra, fetches that user from the test server, and fills its views from the reply. The
 * helper that opens the screen blocks until the content layout becomes visible. The dialog helper
 * idles the main looper so that dismissals have taken effect before the tests assert. The tests
 * cover filled and fallback fields, the failed-reply and network-error paths, the gallery dialog,
 * and the WhatsApp and settings controls for subscribed and unsubscribed users.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.Request;
import com.galnefen.activities.ProfileOtherActivity;
import com.sweetMeet.R;

import databinding.ProfileViewBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

public class OtherProfileTest extends AppTestBase {
    /**
     * Toast text that both the upgrade path behind the WhatsApp dialog and the settings button end
     * on, because no app store is available under Robolectric.
     */
    private static final String STORE_CLOSED = "The store is not available on this device";

    /** Opens the profile of the given user and waits for the server's reply to be shown. */
    private ProfileOtherActivity open(String email) {
        // The "EXTRA_EMAIL" extra picks whose profile the screen requests.
        Intent intent = new Intent(app, ProfileOtherActivity.class).putExtra("EXTRA_EMAIL", email);
        // setup() runs the activity through create, start and resume, so the request has already
        // been sent when this returns.
        ProfileOtherActivity activity = Robolectric.buildActivity(ProfileOtherActivity.class, intent).setup().get();
        // The content layout becomes visible once a reply has been handled, even for a "Profile
        // not found" reply. On a network error it stays GONE, so that test builds the activity
        // itself instead of calling this helper.
        waitUntil(() -> views(activity).contentLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static ProfileViewBinding views(ProfileOtherActivity activity) {
        // The binding is held under a general type in bindingHolder, so every access goes through
        // this cast.
        return (ProfileViewBinding) activity.bindingHolder.binding;
    }

    /** Presses a dialog button; the dialog runs the click and its dismissal on the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the posted click and dismissal work, so that isShowing() is already false
        // when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheProfileFromTheServer() {
        // Gender 2, as ProfilePageTest's session helper passes the same argument.
        logIn("anna.berg@example.com", 2, true);
        ProfileViewBinding v = views(open("liam.novak@example.com"));
        assertEquals(View.GONE, v.progressBar.getVisibility());
        assertEquals("Liam, 31", v.nameAgeText.getText().toString());
        assertEquals("Prague, CZ", v.locationText.getText().toString());
        assertEquals("Climber and cook.", v.aboutText.getText().toString());
        // The age range is expected at the full 18 to 99 span for this user.
        assertEquals("18 - 99 years", v.ageRangeText.getText().toString());
        assertEquals(View.VISIBLE, v.universityLayout.getVisibility());
        assertEquals("Charles University", v.universityText.getText().toString());
        assertEquals(View.VISIBLE, v.whatsappLayout.getVisibility());
        // the picture: Glide's request for the server's image, which completes
        Request picture = (Request) v.profileImage.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(picture.toString().contains("model=" + UserSession.getImageBaseUrl(app) + "liam.png,"));
        // Waiting for completion shows that the server actually serves the picture, not just that
        // a load was requested.
        waitUntil(picture::isComplete);

        // no university and no WhatsApp number: both rows hidden
        v = views(open("david.okafor@example.com"));
        assertEquals(View.GONE, v.universityLayout.getVisibility());
        assertEquals(View.GONE, v.whatsappLayout.getVisibility());
    }

    @Test
    public void emptyValuesFallBackAndAFailedReplyFillsNothing() throws Exception {
        logIn("liam.novak@example.com", 1, true);
        // server.user() returns the record the server answers with, so editing it before opening
        // changes the reply.
        server.user("anna.berg@example.com").put("location", "").put("about", "");
        // The literal text "null" is stored here, not a missing value.
        server.user("sofia.ramos@example.com").put("reg_country_code", "null").put("about", "null");
        ProfileViewBinding anna = views(open("anna.berg@example.com"));
        // An empty location is shown as " - ", and ", " plus the country code is still appended,
        // giving " - , SE".
        assertEquals(" - , SE", anna.locationText.getText().toString());
        assertEquals(View.GONE, anna.aboutText.getVisibility());
        ProfileViewBinding sofia = views(open("sofia.ramos@example.com"));
        // A "null" country code drops the ", CC" suffix entirely, leaving only the location. A
        // "null" about hides the about text just as an empty one does.
        assertEquals("Lisbon", sofia.locationText.getText().toString());
        assertEquals(View.GONE, sofia.aboutText.getVisibility());
        // status 1 ("Profile not found"): the content shows with nothing filled in
        ProfileOtherActivity nobody = open("nobody@example.com");
        assertEquals("", views(nobody).nameAgeText.getText().toString());
        // Unlike a network failure, a failed status keeps the screen open.
        assertFalse(nobody.isFinishing());
    }

    @Test
    public void aNetworkErrorTellsTheUserAndCloses() {
        logIn("liam.novak@example.com", 1, true);
        // Stopping the server before the activity is built makes its first request fail.
        server.stop();
        Intent intent = new Intent(app, ProfileOtherActivity.class).putExtra("EXTRA_EMAIL", "anna.berg@example.com");
        ProfileOtherActivity activity = Robolectric.buildActivity(ProfileOtherActivity.class, intent).setup().get();
        // The screen finishes itself after the error toast.
        waitUntil(activity::isFinishing);
        assertEquals(app.getString(R.string.unexpected_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, views(activity).contentLayout.getVisibility());
    }

    @Test
    public void theGalleryShowsThePicturesThatExist() {
        logIn("liam.novak@example.com", 1, true);
        ProfileOtherActivity activity = open("anna.berg@example.com");
        // The gallery button and the photo area are two ways into the same dialog, so each one is
        // checked in turn.
        for (View control : new View[] {views(activity).galleryButton, views(activity).photoLayout}) {
            control.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // AppCompat's custom-view container holds the ScrollView, whose first child holds one
            // view per picture.
            ScrollView pictures = (ScrollView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
            // anna.png, gallery_1.png and gallery_2.png; the four "null" entries are left out
            assertEquals(3, ((ViewGroup) pictures.getChildAt(0)).getChildCount());
            press(dialog, AlertDialog.BUTTON_POSITIVE);
            assertFalse(dialog.isShowing());
        }

        ProfileViewBinding sofia = views(open("sofia.ramos@example.com"));
        // Both the gallery button and its label are hidden together when a profile has no gallery
        // pictures to show.
        assertEquals(View.GONE, sofia.galleryButton.getVisibility());
        assertEquals(View.GONE, sofia.galleryLabel.getVisibility());
    }

    @Test
    public void whatsappAsksANonVipUserToUpgrade() {
        logIn("liam.novak@example.com", 1, true);
        ProfileOtherActivity activity = open("anna.berg@example.com");
        // An unsubscribed user gets an upgrade dialog instead of a chat. Its positive button leads
        // to the store flow, which reports that no store is available.
        views(activity).whatsappButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(STORE_CLOSED, ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // Each press opens a new dialog, so the latest dialog is looked up again.
        views(activity).whatsappButton.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // The negative button only dismisses the dialog; it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void whatsappOpensTheFirstInstalledAppForAVipUser() throws Exception {
        logIn("liam.novak@example.com", 1, true);
        // This stored flag makes the session count as subscribed.
        UserSession.putString(app, "KEY_SUBSCRIBED_weekly", "true");
        // as on a device, starting an activity nobody handles throws
        shadowOf(app).checkActivities(true);
        ProfileOtherActivity activity = open("anna.berg@example.com");
        views(activity).whatsappButton.performClick();
        // With nothing installed, no start is recorded and the click does not throw.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With only a dialer present, the screen falls back to a dial intent for the number.
        install("com.android.dialer", Intent.ACTION_DIAL, "tel");
        views(activity).whatsappButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:701234567", started.getDataString());

        // With both chat apps resolving, the screen picks com.gbwhatsapp, sets it as the intent's
        // package, and opens a wa.me link for the same number.
        install("com.whatsapp", Intent.ACTION_VIEW, "https");
        install("com.gbwhatsapp", Intent.ACTION_VIEW, "https");
        views(activity).whatsappButton.performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.gbwhatsapp", started.getPackage());
        assertEquals("https://wa.me/701234567", started.getDataString());
    }

    /**
     * Registers a fake activity in the shadow package manager so that implicit intents with this
     * action and scheme resolve to the given package.
     */
    private void install(String packageName, String action, String scheme) throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity() only resolves filters that include CATEGORY_DEFAULT, so without
        // it the fake app would stay invisible.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void theSettingsControlOpensTheUpgrade() {
        logIn("liam.novak@example.com", 1, true);
        ProfileOtherActivity activity = open("anna.berg@example.com");
        // The settings control goes straight to the store flow, with no dialog in between.
        views(activity).settingsButton.performClick();
        assertEquals(STORE_CLOSED, ShadowToast.getTextOfLatestToast());
    }
}
