/*
 * Drives the university chooser under Robolectric, with AppTestBase supplying logIn, waitUntil,
 * app and the fake server. The first test follows the whole path: the profile page's button starts
 * the chooser, the search view narrows its list, and tapping an entry saves the choice in
 * UserSession and on the server, shows a confirmation and, once that is dismissed, updates the
 * profile label. The second test checks the no-results label, then points the app at a throwaway
 * server whose reply has a status but no message. In that case the choice is still stored locally,
 * but no dialog appears and the chooser stays open. Both tests wait for the full list of seven
 * universities before they search.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import adapters.MainPagerAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.profile.ProfileFragment;

import com.galnefen.activities.ChooseUniversityActivity;
import com.galnefen.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.sweetMeet.R;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import util.UserSession;

public class UniversityTest extends AppTestBase {
    static final String ANNA = "anna.berg@example.com";

    /** The chooser with its first list (every university) shown. */
    ChooseUniversityActivity openChooser(Intent intent) {
        // Polls until all seven entries are in, so no test searches a half-filled list; a null
        // intent, as in the second test, starts the chooser directly rather than from the profile
        // page.
        ChooseUniversityActivity chooser = Robolectric.buildActivity(ChooseUniversityActivity.class, intent).setup().get();
        waitUntil(() -> chooser.universities.size() == 7);
        return chooser;
    }

    /**
     * The expected strings in the tests are this toString of the list, so they depend on the order
     * the chooser lists its entries in.
     */
    static String listed(ChooseUniversityActivity chooser) {
        return chooser.universities.toString();
    }

    @Test
    public void searchPickAndTheProfileLabel() throws Exception {
        logIn(ANNA, 2, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().binding.bottomNav.setSelectedItemId(R.id.nav_profile);
        // Index 3 of the pager adapter must hold the ProfileFragment, or this cast fails; the
        // label below is its text before any university is chosen.
        ProfileFragment page = (ProfileFragment) ((MainPagerAdapter) main.get().binding.viewPager.getAdapter()).fragments.get(3);
        assertEquals("Choose University", page.binding.txtChooseUniversity.getText().toString());
        // Empties the queue of started activities, so the next one read after the button click is
        // the chooser it started.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // drops what the start-up opened
        }
        page.binding.btnChooseUniversity.performClick();
        ChooseUniversityActivity chooser = openChooser(shadowOf(main.get()).getNextStartedActivity());
        chooser.binding.searchView.performClick();
        assertFalse(chooser.binding.searchView.isIconified());

        // Lowercase "berlin" still matches two names, so the filter ignores case; passing false
        // filters while typing, without a submit.
        chooser.binding.searchView.setQuery("berlin", false);
        waitUntil(() -> chooser.universities.size() == 2);
        assertEquals("[Technical University of Berlin, Humboldt University of Berlin]", listed(chooser));
        // A submitted query narrows the list to one entry, and with a result present the
        // no-results label stays hidden.
        chooser.binding.searchView.setQuery("Vienna", true);
        waitUntil(() -> chooser.universities.size() == 1);
        assertEquals(View.GONE, chooser.binding.txtNoResults.getVisibility());

        // Position 0 is the only row left, University of Vienna; the dialog appears only after the
        // choice is saved, so both stores are checked right after it.
        shadowOf(chooser.binding.universityList).performItemClick(0);
        waitUntil(() -> "University saved".equals(ProfilePageTest.dialogMessage()));
        assertEquals("University of Vienna", UserSession.getString(app, "KEY_UNIVERSITY_NAME", ""));
        assertEquals("University of Vienna", server.user(ANNA).getString("university_name"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the dialog's positive button is what finishes the chooser.
        waitUntil(chooser::isFinishing);
        // Pausing and resuming MainActivity is what makes the profile page show the saved name in
        // its label.
        main.pause().resume();
        assertEquals("Change University (University of Vienna)", page.binding.txtChooseUniversity.getText().toString());
    }

    @Test
    public void emptyResultAndAReplyWithoutMessage() throws Exception {
        logIn(ANNA, 2, true);
        ChooseUniversityActivity chooser = openChooser(null);
        // "Oxford" matches no entry, so the adapter is empty and the no-results label turns
        // visible.
        chooser.binding.searchView.setQuery("Oxford", false);
        waitUntil(() -> chooser.binding.txtNoResults.getVisibility() == View.VISIBLE);
        assertEquals(0, chooser.binding.universityList.getAdapter().getCount());

        // Clearing the query brings back all seven entries, so position 0 below is the first of
        // the full list.
        chooser.binding.searchView.setQuery("", false);
        waitUntil(() -> chooser.universities.size() == 7);
        // A server that answers the choice with no message
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with 200 and a status of 0 only, giving a reply that has no message
        // field.
        bare.createContext("/", exchange -> {
            byte[] body = "{\"status\":0}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        // Port 0 at creation lets the system pick a free port, read back here; the app's requests
        // then go to this server through the dating.server property.
        System.setProperty("dating.server", "http://127.0.0.1:" + bare.getAddress().getPort());
        try {
            shadowOf(chooser.binding.universityList).performItemClick(0);
            // Waits on the local save, since this reply triggers no dialog to wait on; stopping
            // the server in finally means a timed-out wait does not leave it running.
            waitUntil(() -> !UserSession.getUniversity(app).isEmpty());
        } finally {
            bare.stop(0);
        }
        assertEquals("Charles University", UserSession.getUniversity(app));
        // A reply with no message gives neither a dialog nor a finish, so the chooser is still
        // open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(chooser.isFinishing());
    }
}
