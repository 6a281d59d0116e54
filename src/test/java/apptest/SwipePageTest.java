/*
 * Tests the swipe deck page of the main screen. This covers cards built from the server's profile
 * list, the skip, like and back buttons, when the deck reloads, the action card that asks for a
 * missing photo or gender, and profile-picture upload. open logs in, builds the activity, takes
 * fragment 0 and waits until its progress bar is gone; the tests use that as the end of every deck
 * load. The deck is read as the names of its resolvers in order, so list assertions check both
 * membership and order. Many steps send local broadcasts and then idle the main looper, so the
 * page's receivers have run before anything is asserted.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import adapters.MainPagerAdapter;
import app.profile.SwipeFragment;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galnefen.ChatActivity;
import com.galnefen.activities.MainActivity;
import com.galnefen.model.TinderCard;
import com.sweetMeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

/** The swipe page (page 0) of the main screen. */
public class SwipePageTest extends AppTestBase {
    private static final String LIAM = "liam.novak@example.com";
    private MainActivity activity;
    private SwipeFragment page;

    /** Starts the main screen and waits for the first deck. */
    private void open(String email, int gender, boolean withPhoto) {
        logIn(email, gender, withPhoto);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = (SwipeFragment) ((MainPagerAdapter) activity.binding.viewPager.getAdapter()).fragments.get(0);
        waitUntil(this::loaded);
    }

    /**
     * The progress bar is the only load signal. Retry shows it, and every outcome, success or
     * failure, hides it again.
     */
    private boolean loaded() {
        return page.binding.progressBar.getVisibility() == View.GONE;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // getAllResolvers returns untyped items. Each one is cast to TinderCard, so a different
        // card type in the deck would fail here.
        for (Object card : page.swipeView.getAllResolvers()) {
            names.add(((TinderCard) card).person.name);
        }
        return names;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, such as broadcasts and click callbacks,
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void profilesLoadIntoCardsAndRetryReloads() {
        open(LIAM, 1, true);
        // women in Liam's age range, nearest first
        assertEquals(List.of("Maria", "Anna", "Sofia"), names());
        TinderCard top = (TinderCard) page.swipeView.getAllResolvers().get(0);
        assertEquals("Maria, 45", text(top.nameAgeTxt));
        assertEquals("Vienna", text(top.locationNameTxt));
        assertEquals("Next trip: Japan", text(top.tagLineTxt));
        assertEquals("Online", text(top.onlineTxt));
        // Distance depends on coordinates, so only its shape is checked: a whole number of km and
        // a country code.
        assertTrue(text(top.distanceTxt).matches("\\d+ km away, AT"));
        assertTrue(new DrawableImageViewTarget(top.profileImageView).getRequest().toString().contains("/images/maria.png"));
        assertEquals(View.VISIBLE, page.binding.noContent.getVisibility());

        page.binding.btnRetry.performClick();
        // Retry hides no-content and shows the progress at once, before any reply arrives.
        assertEquals(View.GONE, page.binding.noContent.getVisibility());
        assertEquals(View.VISIBLE, page.binding.progressBar.getVisibility());
        waitUntil(this::loaded);
        assertEquals(List.of("Maria", "Anna", "Sofia"), names());

        // With the server stopped, the retry still ends with the progress hidden, a fixed toast
        // and no-content shown.
        server.stop();
        page.binding.btnRetry.performClick();
        waitUntil(this::loaded);
        assertEquals("Network error. Could Not get profiles", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.binding.noContent.getVisibility());
    }

    @Test
    public void buttonsSwipeAndUndoAndTheFirstLikeOffersAChat() {
        open(LIAM, 1, true);
        List<Intent> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter("ACTION_SWIPE_LIKE");
        filter.addAction("ACTION_SWIPE_DISLIKE");
        // Collects every like and dislike broadcast the page sends, in order, so each swipe's
        // action and extras can be checked.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);

        // Skip removes the top card and broadcasts a dislike that names it by email and by name.
        page.binding.fabSkip.performClick();
        idle();
        assertEquals(List.of("Anna", "Sofia"), names());
        assertEquals("ACTION_SWIPE_DISLIKE", sent.get(0).getAction());
        assertEquals("maria.keller@example.com", sent.get(0).getStringExtra("EXTRA_EMAIL"));
        assertEquals("Maria", sent.get(0).getStringExtra("EXTRA_NAME"));
        // Back puts the removed card back on top, restoring the full order.
        page.binding.fabBack.performClick();
        assertEquals(List.of("Maria", "Anna", "Sofia"), names());

        // The first like broadcasts a like and raises a dialog titled with the liked name. Its
        // positive button opens a chat carrying that person's email and name.
        page.binding.fabLike.performClick();
        idle();
        assertEquals("ACTION_SWIPE_LIKE", sent.get(1).getAction());
        assertEquals("maria.keller@example.com", sent.get(1).getStringExtra("EXTRA_EMAIL"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maria", text(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("maria.keller@example.com", chat.getStringExtra("EXTRA_USER_EMAIL"));
        assertEquals("Maria", chat.getStringExtra("EXTRA_OTHER_PERSON_NAME"));

        assertEquals(List.of("Anna", "Sofia"), names());
        // The liked card stays gone until this broadcast makes the page reload the full deck of
        // three.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_UPDATE_CRADS"));
        waitUntil(() -> names().size() == 3);
    }

    @Test
    public void deckReloadsAtOneCardLeftAndOnlyTheFirstLikeAsks() {
        open(LIAM, 1, true);
        page.binding.fabLike.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses; no activity is started.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // two cards left: no reload (neither under way nor done)
        assertEquals(View.GONE, page.binding.progressBar.getVisibility());
        assertEquals(List.of("Anna", "Sofia"), names());

        // Skipping down to one card left starts a reload, which refills the deck to three.
        page.binding.fabSkip.performClick();
        waitUntil(() -> names().size() == 3);

        page.binding.fabLike.performClick();
        idle();
        // A second like raises no new dialog: the latest dialog is still the one from the first
        // like.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void errorEmptyAndMalformedRepliesLeaveTheDeckAsTheyShould() throws Exception {
        // Sofia's entry can't be read: the cards before it stay
        server.user("sofia.ramos@example.com").put("is_online", "yes");
        open(LIAM, 1, true);
        assertEquals(List.of("Maria", "Anna"), names());

        // status 1 (unknown user) keeps the deck
        UserSession.putString(app, "KEY_EMAIL", "nobody@example.com");
        page.binding.btnRetry.performClick();
        waitUntil(this::loaded);
        assertEquals(List.of("Maria", "Anna"), names());
        assertEquals(View.VISIBLE, page.binding.noContent.getVisibility());

        // an empty list clears it
        UserSession.putString(app, "KEY_EMAIL", LIAM);
        // A maximum age of 20 leaves no profile in range, so the reply's list is empty.
        server.user(LIAM).put("age_max", 20);
        page.binding.btnRetry.performClick();
        waitUntil(this::loaded);
        assertEquals(List.of(), names());
        assertEquals(View.VISIBLE, page.binding.noContent.getVisibility());
    }

    @Test
    public void actionCardAsksForThePhotoFirstThenTheGender() {
        // Gender 0 and no photo: the photo prompt takes precedence over the gender prompt.
        open(LIAM, 0, false);
        assertEquals(View.VISIBLE, page.binding.cardAction.getVisibility());
        assertEquals("You have no photo", text(page.binding.titleActionCard));
        assertEquals("Add photo", text(page.binding.btnSubmitActionCard));
        page.binding.btnSubmitActionCard.performClick();
        // Submitting jumps the pager to page 3.
        assertEquals(3, activity.binding.viewPager.getCurrentItem());

        UserSession.putString(app, "KEY_USER_PROFILE_PIC", "liam.png");
        // On this broadcast the page re-reads the session, and after idling the card names the
        // next missing item.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_UPDATE_ACTION_CRAD"));
        idle();
        assertEquals(View.VISIBLE, page.binding.cardAction.getVisibility());
        assertEquals("No gender set", text(page.binding.titleActionCard));
        assertEquals("Choose gender", text(page.binding.btnSubmitActionCard));
        // Going back to page 0 first makes the second jump to page 3 observable.
        activity.binding.viewPager.setCurrentItem(0);
        page.binding.btnSubmitActionCard.performClick();
        assertEquals(3, activity.binding.viewPager.getCurrentItem());

        UserSession.putString(app, "KEY_GENDER", "1");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_UPDATE_ACTION_CRAD"));
        idle();
        // With both a photo and a gender set, the card hides.
        assertEquals(View.GONE, page.binding.cardAction.getVisibility());
    }

    @Test
    public void uploadedProfilePictureIsStoredAndShown() throws Exception {
        open(LIAM, 1, false);
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked-image fields are set directly instead of going through a picker, and
        // uploadProfilePicture reads them.
        page.imageUri = Uri.fromFile(file);
        page.imageExtension = "png";
        page.uploadProfilePicture();
        // The progress dialog is already showing when the call returns, and it hides when the
        // request ends.
        assertTrue(page.progressDialog.isShowing());
        waitUntil(() -> !page.progressDialog.isShowing());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Profile picture updated", text(dialog.findViewById(android.R.id.message)));
        // The server's stored name ends in the given extension and matches the name saved in the
        // session.
        String stored = server.user(LIAM).getString("image");
        assertTrue(stored.endsWith(".png"));
        assertEquals(stored, UserSession.getString(app, "KEY_USER_PROFILE_PIC", ""));
        try (InputStream in = new URL(UserSession.getProfilePicUrl(app)).openStream()) {
            // Fetching the profile URL proves the bytes were stored. ISO-8859-1 maps each byte to
            // one char, and bytes 1 to 3 of a PNG file spell PNG.
            assertEquals("PNG", new String(in.readNBytes(4), "ISO-8859-1").substring(1));
        }
        // the profile page's notice after an upload: the photo is there now
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_UPDATE_ACTION_CRAD"));
        idle();
        assertEquals(View.GONE, page.binding.cardAction.getVisibility());

        // The same file is sent again, now labelled jpg, so the stored name must end in .jpg.
        page.imageExtension = "jpg";
        page.uploadProfilePicture();
        waitUntil(() -> !page.progressDialog.isShowing());
        assertTrue(UserSession.getString(app, "KEY_USER_PROFILE_PIC", "").endsWith(".jpg"));
        try (InputStream in = new URL(UserSession.getProfilePicUrl(app)).openStream()) {
            // This reads the served file's second byte to check its content, not just its name.
            assertEquals(0xD8, in.readNBytes(2)[1] & 0xFF);
        }

        // refused (an unknown user): the server's message shows and the stored picture stays
        UserSession.putString(app, "KEY_EMAIL", "nobody@example.com");
        page.uploadProfilePicture();
        waitUntil(() -> !page.progressDialog.isShowing());
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.getString(app, "KEY_USER_PROFILE_PIC", "").endsWith(".jpg"));

        // With the server down, the generic network-error string shows instead of a server
        // message.
        server.stop();
        page.uploadProfilePicture();
        waitUntil(() -> !page.progressDialog.isShowing());
        assertEquals(app.getString(R.string.unexpected_network_error), ShadowToast.getTextOfLatestToast());
    }
}
