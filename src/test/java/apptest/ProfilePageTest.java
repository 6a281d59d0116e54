/*
 * Robolectric tests for the user's own profile page, the fourth page of the main screen's pager.
 * The session helper signs in and stores the user's server record, then the open helper starts the
 * main screen on a Czech network and returns the page's fragment. Tests change the form's controls
 * and check that each value reaches both the stored session and the test server, plus what happens
 * when the server is stopped. For picture uploads, a local content provider serves generated image
 * files to the page's picker; the result is injected through the activity's shadow, and the
 * uploaded bytes are fetched back from the server.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapters.MainPagerAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.profile.ProfileFragment;

import com.galnefen.activities.ChooseUniversityActivity;
import com.galnefen.activities.FirstTimeSeeActivity;
import com.galnefen.activities.MainActivity;
import com.galnefen.billing.Billing;
import com.galnefen.util.MyApp;
import com.google.android.material.slider.RangeSlider;
import com.sweetMeet.R;

import databinding.FragmentProfle2Binding;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

public class ProfilePageTest extends AppTestBase {
    static final String MARIA = "maria.keller@example.com";
    /**
     * Toast text for a failed request, checked after server.stop().
     */
    static final String NETWORK_ERROR = "Unexpected network error. Please try again.";
    /**
     * Set by open() and used by pick() and by the tests that pause, resume or destroy the screen;
     * it always points at the most recently opened main screen.
     */
    ActivityController<MainActivity> controller;

    /** Serves picture files by content Uri, their type from the file's extension. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A path ending in ".png" gives image/png; anything else, such as beach.jpg, is reported
         * as image/jpeg.
         */
        @Override public String getType(Uri uri) { return uri.getPath().endsWith(".png") ? "image/png" : "image/jpeg"; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file named by the Uri path read-only; a missing file throws
            // FileNotFoundException.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * The picker path only uses getType and openFile; the other operations return null or
         * zero.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The seeded user's session as sign-in stores it. */
    void session(String email, int gender) {
        logIn(email, gender, true);
        // Storing the server's record fills the session with the values the form is expected to
        // show.
        UserSession.storeUser(app, server.user(email));
        // Stored as text because the session keeps strings.
        UserSession.putString(app, "KEY_GENDER", String.valueOf(gender));
    }

    /** The main screen on its profile page, on a Czech mobile network. */
    ProfileFragment open() {
        // The network country must be set before the screen starts, so the country picker defaults
        // to 420 and the WhatsApp save sends 420.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cz");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().binding.bottomNav.setSelectedItemId(R.id.nav_profile);
        // Start-up can launch other screens; draining the shadow's queue leaves it holding only
        // what the test's own clicks start.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // drops what the start-up opened
        }
        // Index 3 of the pager's fragment list is the page that nav_profile selects.
        return (ProfileFragment) ((MainPagerAdapter) controller.get().binding.viewPager.getAdapter()).fragments.get(3);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is no longer showing, which lets
        // waitUntil poll for a specific message.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    static void touch(RangeSlider slider, int action, float value) {
        // Maps a slider value in the 18 to 99 range onto the track, 81 units wide. For example,
        // 40.3 lands at the side padding plus 22.3/81, about 0.275, of the track width. The y
        // position is mid-height.
        float x = slider.getTrackSidePadding() + (value - 18) / 81 * slider.getTrackWidth();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, slider.getHeight() / 2f, 0);
        slider.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Answers the picker the page launched with the given picture. */
    void pick(Uri picture) {
        Activity activity = controller.get();
        // Takes the page's most recent startActivityForResult, which must be a chooser.
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, launched.getAction());
        // Delivers the result to the activity as the system would, carrying the picked picture's
        // Uri.
        shadowOf(activity).receiveResult(launched, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** A picture file the provider serves, as its content Uri. */
    Uri picture(String name, Bitmap.CompressFormat format) throws IOException {
        // Writes a blank 30×40 bitmap into the cache directory in the given format, at quality
        // 100.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        }
        // The full file path becomes the Uri path, which Pictures.openFile reads back.
        return Uri.parse("content://apptest.pictures" + file.getPath());
    }

    byte[] uploaded(String name) throws IOException {
        // Fetches the stored image from the test server's image path, so its first byte can be
        // compared with the format's signature.
        try (var in = new URL("http://127.0.0.1:" + server.port() + "/api/date/images/" + name).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void formFillsFromTheSession() throws Exception {
        session(MARIA, 2);
        // The session is given one gallery picture, slot 6, so that slot loads while slot 1 stays
        // empty.
        UserSession.putString(app, "KEY_USER_GALLERY_PIC_6", "gallery_1.png");
        FragmentProfle2Binding b = open().binding;
        // Four fields joined with spaces, so that one assertion covers them all.
        assertEquals("Maria 45 Gardener and traveller. 6641234567",
                text(b.name) + " " + text(b.age) + " " + text(b.about) + " " + text(b.editTextWhatsapp));
        assertEquals("420", b.countryCodePicker.getSelectedCountryCode()); // the Czech network's
        // Joined the same way. Friendship false, dating true, marriage and hook-ups false is the
        // starting state that relationBoxesSaveOnChange flips.
        assertEquals("false true false false", b.checkboxFriendship.isChecked() + " " + b.checkboxDating.isChecked()
                + " " + b.checkboxMarriage.isChecked() + " " + b.checkboxHookUps.isChecked());
        assertEquals(Arrays.asList(35f, 60f), b.slider.getValues());
        assertEquals("35 - 60 years", text(b.txtAgeRange));
        assertEquals(2, b.spinnerGender.getSelectedItemPosition());
        assertFalse(b.spinnerGender.isEnabled());
        assertEquals(View.GONE, b.genderSection.getVisibility());
        // The subscribe card shows while the billing client knows of no purchase.
        assertEquals(View.VISIBLE, b.cardSubscribe.getVisibility());
        // The stored pictures load; an empty gallery slot keeps its placeholder
        waitUntil(() -> b.dp.getDrawable() instanceof BitmapDrawable && b.galleryPic6.getDrawable() instanceof BitmapDrawable);
        assertTrue(b.galleryPic1.getDrawable() instanceof ColorDrawable);
        assertEquals("Choose University", text(b.txtChooseUniversity));
        UserSession.putString(app, "KEY_UNIVERSITY_NAME", "University of Vienna");
        // The university label is read again on resume, so a name stored while the screen is
        // paused shows up after pause and resume.
        controller.pause().resume();
        assertEquals("Change University (University of Vienna)", text(b.txtChooseUniversity));
    }

    @Test
    public void formBranchesForNoStoredAgesGenderAndSubscribers() throws Exception {
        // Signed in, but no ages and no gender stored yet
        logIn("anna.berg@example.com", 0, false);
        FragmentProfle2Binding b = open().binding;
        // Without stored ages, the slider falls back to the full 18 to 99 range.
        assertEquals(Arrays.asList(18f, 99f), b.slider.getValues());
        assertEquals("18 - 99 years", text(b.txtAgeRange));
        assertEquals(0, b.spinnerGender.getSelectedItemPosition());
        // An unknown gender leaves the spinner enabled and its section visible, so the user can
        // still pick one.
        assertTrue(b.spinnerGender.isEnabled());
        assertEquals(View.VISIBLE, b.genderSection.getVisibility());
        // Destroys the first screen before a second is opened, so that controller then refers to
        // the new one.
        controller.pause().stop().destroy();
        // A man whose subscription the billing client knows
        UserSession.putString(app, "KEY_GENDER", "1");
        ((MyApp) app).billing.setSkuState("weekly", Billing.SkuState.SKU_STATE_PURCHASED);
        // Runs any listeners posted by the billing state change before the page is built again.
        shadowOf(Looper.getMainLooper()).idle();
        b = open().binding;
        assertEquals(1, b.spinnerGender.getSelectedItemPosition());
        assertFalse(b.spinnerGender.isEnabled());
        assertEquals(View.GONE, b.genderSection.getVisibility());
        assertEquals(View.GONE, b.cardSubscribe.getVisibility());
    }

    @Test
    public void relationBoxesSaveOnChange() throws Exception {
        session(MARIA, 2);
        FragmentProfle2Binding b = open().binding;
        // Parallel arrays for the four boxes, their server field suffixes and their session key
        // suffixes.
        View[] boxes = {b.checkboxFriendship, b.checkboxDating, b.checkboxMarriage, b.checkboxHookUps};
        String[] types = {"friendship", "dating", "marriage", "hookup"};
        String[] keys = {"FRIENDSHIP", "DATING", "MARRIAGE", "HOOK_UP"};
        // Each box flips once from the state checked in formFillsFromTheSession: friendship false
        // to true, dating true to false, marriage and hook-ups false to true.
        String[] after = {"true", "false", "true", "true"};
        for (int i = 0; i < 4; i++) {
            boxes[i].performClick();
            // The saving row shows as soon as the click sends the request, and hides again when
            // the reply arrives.
            assertEquals(View.VISIBLE, b.layoutSavingRelationShipType.getVisibility());
            waitUntil(() -> b.layoutSavingRelationShipType.getVisibility() == View.GONE);
            assertEquals(after[i], UserSession.getString(app, "KEY_RELATION_TYPE_" + keys[i], ""));
            assertEquals(after[i], server.user(MARIA).getString("relation_" + types[i]));
        }
        // A failed save hides the row too and says so; nothing is stored
        server.stop();
        // This click would turn friendship off, but the save fails, so the session keeps "true".
        boxes[0].performClick();
        waitUntil(() -> b.layoutSavingRelationShipType.getVisibility() == View.GONE);
        assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals("true", UserSession.getString(app, "KEY_RELATION_TYPE_FRIENDSHIP", ""));
    }

    @Test
    public void ageSliderSavesTheRangeOnRelease() throws Exception {
        session(MARIA, 2);
        FragmentProfle2Binding b = open().binding;
        // Pressing at 35 grabs the lower thumb, which sits at the stored minimum.
        touch(b.slider, MotionEvent.ACTION_DOWN, 35);
        touch(b.slider, MotionEvent.ACTION_MOVE, 40.3f);
        // During the drag, 40.3 shows as 40, and no save starts.
        assertEquals("40 - 60 years", text(b.txtAgeRange));
        assertEquals(View.GONE, b.layoutSavingNewAgeRange.getVisibility());
        touch(b.slider, MotionEvent.ACTION_UP, 40.3f);
        // Only releasing the thumb sends the new range.
        assertEquals(View.VISIBLE, b.layoutSavingNewAgeRange.getVisibility());
        waitUntil(() -> b.layoutSavingNewAgeRange.getVisibility() == View.GONE);
        assertEquals("40 60", UserSession.getString(app, "KEY_AGE_MIN", "") + " " + UserSession.getString(app, "KEY_AGE_MAX", ""));
        assertEquals("40 60", server.user(MARIA).getInt("age_min") + " " + server.user(MARIA).getInt("age_max"));
    }

    @Test
    public void whatsappNumberSaves() throws Exception {
        session(MARIA, 2);
        FragmentProfle2Binding b = open().binding;
        b.editTextWhatsapp.setText("");
        b.btnSaveWhatsapp.performClick();
        // An empty number is refused on the field itself, and nothing is sent.
        assertEquals("Enter your whatsapp phone number first", b.editTextWhatsapp.getError().toString());
        b.editTextWhatsapp.setText("777123456");
        String typed = text(b.editTextWhatsapp); // as the picker formats it
        b.btnSaveWhatsapp.performClick();
        waitUntil(() -> "WhatsApp number saved".equals(dialogMessage()));
        assertEquals(typed, UserSession.getString(app, "KEY_WHATSAPP_PHONE_NUMBER", ""));
        assertEquals(typed, server.user(MARIA).getString("whatsapp_number"));
        // The country code sent with the number comes from the picker, which defaulted to the
        // Czech network's 420.
        assertEquals("420", server.user(MARIA).getString("whatsapp_country_code"));
        // Unsent: the user is told, the stored number stays
        server.stop();
        b.editTextWhatsapp.setText("600000000");
        b.btnSaveWhatsapp.performClick();
        waitUntil(() -> NETWORK_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // A failed save leaves the previously saved number in the session.
        assertEquals(typed, UserSession.getString(app, "KEY_WHATSAPP_PHONE_NUMBER", ""));
    }

    @Test
    public void picturesUploadToTheirSlots() throws Exception {
        session(MARIA, 2);
        ProfileFragment page = open();
        // The provider is registered after the page is open; it is only needed once the picker
        // result arrives.
        Robolectric.setupContentProvider(Pictures.class, "apptest.pictures");
        // A one-element array serves as a counter the anonymous receiver can update.
        int[] cardUpdates = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cardUpdates[0]++;
            }
        }, new IntentFilter("ACTION_UPDATE_ACTION_CRAD"));

        // The profile picture, a PNG
        page.binding.linAddStatus.performClick();
        pick(picture("face.png", Bitmap.CompressFormat.PNG));
        waitUntil(() -> "Picture uploaded".equals(dialogMessage()));
        String name = UserSession.getString(app, "KEY_USER_PROFILE_PIC", "");
        assertEquals(server.user(MARIA).getString("image"), name);
        assertTrue(name.endsWith(".png"));
        // 0x89 is the first byte of the PNG signature, so the server holds the file as written.
        assertEquals((byte) 0x89, uploaded(name)[0]);
        // A profile picture upload sends exactly one local broadcast.
        assertEquals(1, cardUpdates[0]);

        // Gallery picture 3, a JPEG; not broadcast
        ShadowDialog.getLatestDialog().dismiss();
        page.binding.layoutGalleryPic3.performClick();
        pick(picture("beach.jpg", Bitmap.CompressFormat.JPEG));
        waitUntil(() -> "Picture uploaded".equals(dialogMessage()));
        name = UserSession.getString(app, "KEY_USER_GALLERY_PIC_3", "");
        assertEquals(server.user(MARIA).getString("gallery_pic_3"), name);
        // Although the file was named beach.jpg, the stored name ends in ".jpeg". 0xFF is the
        // first byte of a JPEG file.
        assertTrue(name.endsWith(".jpeg"));
        assertEquals((byte) 0xFF, uploaded(name)[0]);
        // Still 1, because gallery uploads send no broadcast.
        assertEquals(1, cardUpdates[0]);

        // Refused (an unknown user): the server's message shows and nothing is stored
        ShadowDialog.getLatestDialog().dismiss();
        // The server does not know this email, so it refuses the next upload.
        UserSession.putString(app, "KEY_EMAIL", "someone.else@example.com");
        page.binding.layoutGalleryPic4.performClick();
        pick(picture("face.png", Bitmap.CompressFormat.PNG));
        // The progress dialog stays up while the upload is in flight.
        assertTrue(page.progressDialog.isShowing());
        waitUntil(() -> !page.progressDialog.isShowing());
        // A refused upload shows no success dialog; the server's message shows as a toast instead.
        assertNull(dialogMessage());
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserSession.getString(app, "KEY_USER_GALLERY_PIC_4", ""));
    }

    @Test
    public void submitSendsTheForm() throws Exception {
        session(MARIA, 2);
        FragmentProfle2Binding b = open().binding;
        b.name.setText("Mia");
        b.age.setText("46");
        b.about.setText("Roses.");
        b.submit.performClick();
        // While the form is being sent, the content is hidden and a progress bar takes its place.
        assertEquals(View.GONE, b.contentContainer.getVisibility());
        assertEquals(View.VISIBLE, b.progressBar.getVisibility());
        waitUntil(() -> b.contentContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.progressBar.getVisibility());
        assertEquals("Profile updated", dialogMessage());
        // Both the session and the server record get the new name, age and about text.
        assertEquals("Mia 46 Roses.", UserSession.getString(app, "KEY_NAME", "") + " "
                + UserSession.getString(app, "KEY_AGE", "") + " " + UserSession.getString(app, "KEY_ABOUT", ""));
        JSONObject stored = server.user(MARIA);
        assertEquals("Mia 46 Roses.", stored.getString("name") + " " + stored.getString("age") + " " + stored.getString("about"));
        // Unsent: the form comes back and the user is told
        server.stop();
        b.submit.performClick();
        // After a failed send, the form comes back just as it does after a success.
        waitUntil(() -> b.contentContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.progressBar.getVisibility());
        assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        session(MARIA, 2);
        FragmentProfle2Binding b = open().binding;
        ShadowActivity main = shadowOf(controller.get());
        b.btnChooseUniversity.performClick();
        // Choosing a university opens its screen directly.
        assertEquals(ChooseUniversityActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
        b.btnPrivacyPolicy.performClick();
        Intent policy = main.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The privacy policy opens in a browser through a view intent.
        assertEquals("https://backend.example/privacy-policy.html", policy.getDataString());
        // No Play Store here, so the subscription flow says the store is unavailable
        b.btnSubmit.performClick();
        assertEquals("The store is not available on this device", ShadowToast.getTextOfLatestToast());
        b.btnLogout.performClick();
        assertEquals(FirstTimeSeeActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
        // Logging out returns to the start screen and finishes the main screen.
        assertTrue(controller.get().isFinishing());
    }
}
