/*
 * Drives the statuses page of the main screen under Robolectric against the base class's test
 * server. Every test first calls start to log in and build the activity. showPage then hides the
 * three list buttons and waits until all of them reappear, so the buttons' visibility is the only
 * signal that a load has finished. Clicks on those buttons are checked through viewer, which
 * consumes the next started intent and builds the viewer from it. pickPicture registers the
 * Pictures provider on demand, so the picker's result can point at a real file in the cache
 * directory.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import adapters.MainPagerAdapter;
import app.profile.StatusesFragment;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.c2m.storyviewer.screen.ViewStatusesActivity;
import com.galnefen.activities.MainActivity;
import com.sweetMeet.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

/** The statuses page (page 2) of the main screen. */
public class StatusesPageTest extends AppTestBase {
    /**
     * Both fields are set only by start, and every helper reads them, so each test must call start
     * before anything else.
     */
    private MainActivity activity;
    private StatusesFragment page;

    /** Serves picture files as content://apptest.pictures/<path>, typed as PNG. */
    public static final class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The page needs only the type and the file, so the other operations answer nothing: no
         * cursor, no inserted URI, and zero rows changed.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the main screen logged in as Liam, on page 0. */
    private void start() {
        logIn("liam.novak@example.com", 1, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 of the adapter's fragment list is the statuses page; the cast fails if that
        // order changes.
        page = (StatusesFragment) ((MainPagerAdapter) activity.binding.viewPager.getAdapter()).fragments.get(2);
    }

    private View[] listButtons() {
        // The tests treat these three buttons as visible only once their list has arrived: others'
        // statuses, watched statuses and the user's own.
        return new View[] {page.viewStatusLayout, page.viewedStatusButton, page.rootView.findViewById(R.id.btn_my_status)};
    }

    /**
     * This resets the load signal. Without it, buttons still visible from an earlier load would
     * satisfy listsShown at once.
     */
    private void hideLists() {
        for (View button : listButtons()) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when all three are VISIBLE; a single INVISIBLE or GONE button fails it.
     */
    private boolean listsShown() {
        for (View button : listButtons()) {
            if (button.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Shows page 2 (resuming it) and waits until the three lists have arrived. */
    private void showPage() {
        hideLists();
        // Selecting the bottom-nav item switches to the page and resumes the fragment, and that
        // resume starts the reload being waited for.
        activity.binding.bottomNav.setSelectedItemId(R.id.nav_statuses);
        waitUntil(this::listsShown);
    }

    private static String requestOf(ImageView view) {
        // The request's string form includes the requested URL. String.valueOf yields "null" when
        // no request is attached, so a contains check fails instead of throwing.
        return String.valueOf(new DrawableImageViewTarget(view).getRequest());
    }

    /** Opens the viewer the page started: its counter and the picture it loads. */
    private String viewer() {
        // getNextStartedActivity also removes the intent from the queue, so each call checks
        // exactly one launch.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewStatusesActivity.class.getName(), intent.getComponent().getClassName());
        Activity viewer = Robolectric.buildActivity(ViewStatusesActivity.class, intent).setup().get();
        // In the viewer's first content child, the image is child 0 and the counter is child 1.
        // The result is then, for example, "1 / 2 " followed by the request string, which callers
        // match by prefix and URL fragment.
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(1)).getText() + " " + requestOf((ImageView) root.getChildAt(0));
    }

    /** Adds a status through the picker with a picture file. */
    private void pickPicture() throws Exception {
        File file = new File(app.getCacheDir(), "status.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // This writes a real 8x8 PNG, so the upload has a decodable image to send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority here must match the one in the result URI. Appending the absolute file
        // path to it gives a URI whose path is that file.
        Robolectric.setupContentProvider(Pictures.class, "apptest.pictures");
        page.addStatusLayout.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://apptest.pictures" + file.getPath())));
    }

    @Test
    public void everyResumeAndUpdateNoticeReloadsTheLists() {
        start();
        showPage();
        activity.binding.bottomNav.setSelectedItemId(R.id.nav_swipe);
        // Switching away and back must reload again. If only the first resume loaded, this second
        // wait would never be met.
        showPage();

        // the notice reloads statuses and old statuses, not my statuses
        hideLists();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_UPDATE_CONTENT"));
        waitUntil(() -> page.viewStatusLayout.getVisibility() == View.VISIBLE
                && page.viewedStatusButton.getVisibility() == View.VISIBLE);
        // The own-status button stays GONE because hideLists ran just before the broadcast.
        assertEquals(View.GONE, page.rootView.findViewById(R.id.btn_my_status).getVisibility());
    }

    @Test
    public void viewerShowsTheListItsButtonNames() {
        start();
        showPage();
        page.viewStatusLayout.performClick();
        // others' statuses of the last day, newest first
        String shown = viewer();
        // The counter reads 1 of the list's size: two of others' statuses, then one of the user's
        // own below.
        assertTrue(shown, shown.startsWith("1 / 2 ") && shown.contains("/images/status_1.png"));
        page.rootView.findViewById(R.id.btn_my_status).performClick();
        shown = viewer();
        assertTrue(shown, shown.startsWith("1 / 1 ") && shown.contains("/images/gallery_2.png"));
    }

    @Test
    public void watchedStatusesAreForSubscribersOnly() {
        start();
        showPage();
        page.viewedStatusButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog can't be cancelled by back or an outside tap, and no viewer is started while
        // it shows.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the dismissal that the button click posted, so isShowing is checked only
        // after it has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        page.viewedStatusButton.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leads to the subscription screen rather than the viewer.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // the subscription screen: the store, absent here, says so
        assertEquals("The store is not available on this device", ShadowToast.getTextOfLatestToast());

        // A subscription flag in the session is enough: the next click opens the watched list
        // directly, without the dialog.
        UserSession.putString(app, "KEY_SUBSCRIBED_weekly", "true");
        page.viewedStatusButton.performClick();
        String shown = viewer();
        assertTrue(shown, shown.startsWith("1 / 2 ") && shown.contains("/images/gallery_1.png"));
    }

    @Test
    public void pickedPictureBecomesMyStatus() throws Exception {
        start();
        showPage();
        pickPicture();
        // Right after the result, the upload is in flight: the progress shows in place of the
        // camera icon.
        assertEquals(View.VISIBLE, page.uploadProgress.getVisibility());
        assertEquals(View.GONE, page.cameraIcon.getVisibility());
        // Hiding the lists here lets the later listsShown wait prove that the page reloaded after
        // the upload finished.
        hideLists();
        // The camera icon coming back marks the end of the upload, whether it succeeded or failed.
        waitUntil(() -> page.cameraIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.uploadProgress.getVisibility());
        assertEquals("Picture uploaded", ShadowToast.getTextOfLatestToast());
        waitUntil(this::listsShown);
        page.rootView.findViewById(R.id.btn_my_status).performClick();
        String shown = viewer();
        // The own list now has two entries. The first one shown has a name of two digit runs
        // joined by an underscore, the server-made name of the new upload.
        assertTrue(shown, shown.matches("1 / 2 .*/images/\\d+_\\d+\\.png.*"));
    }

    @Test
    public void refusedOrUnsentUploadRestoresTheCameraAndSaysWhy() throws Exception {
        start();
        showPage();
        // an unknown user's upload is refused: the server's message shows
        UserSession.putString(app, "KEY_EMAIL", "nobody@example.com");
        pickPicture();
        waitUntil(() -> page.cameraIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.uploadProgress.getVisibility());
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request itself fails, so the app's generic network-error
        // string shows instead of a server message. In both cases the camera returns and the
        // progress hides.
        server.stop();
        pickPicture();
        waitUntil(() -> page.cameraIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.uploadProgress.getVisibility());
        assertEquals(app.getString(R.string.unexpected_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sampleStatusShowsAndWiresTheCloseIconOnlyWhenWellFormed() {
        // The sample URL is stored before the activity starts, so the first frame already requests
        // it.
        UserSession.putString(app, "URL_DISPLAY_STATUS_PIC", UserSession.getImageBaseUrl(app) + "status_2.png");
        start();
        assertTrue(requestOf(activity.findViewById(R.id.imgStatusSample_)).contains("/images/status_2.png"));
        View close = activity.findViewById(R.id.img_overlay_x);

        // none stored yet: the statuses reply stores one
        showPage();
        assertFalse(close.hasOnClickListeners());
        // The statuses reply replaced the preset sample with status_1.png under the image base
        // URL.
        assertEquals(UserSession.getImageBaseUrl(app) + "status_1.png", UserSession.getString(app, "URL_DISPLAY_STATUS_PIC", ""));

        // This stores a sample_status object with no fields. The next resume must still leave the
        // close icon without a listener.
        UserSession.saveResponse(app, "RESPONSE_KEY_SAMPLE_STATUS", "{\"sample_status\":{}}");
        activity.binding.bottomNav.setSelectedItemId(R.id.nav_swipe);
        showPage();
        assertFalse(close.hasOnClickListeners());

        activity.binding.bottomNav.setSelectedItemId(R.id.nav_swipe);
        showPage();
        // A further resume wires the listener, so the malformed stored entry was the only thing
        // holding it back.
        assertTrue(close.hasOnClickListeners());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click's posted work runs, the icon is still visible.
        assertEquals(View.VISIBLE, close.getVisibility());
    }
}
