/*
 * Robolectric tests for signing in with the device's Google account and for logging out. An
 * account is added to AccountManager, and the sign-in screen registers it with the test server.
 * The sign-in screen then finishes with a result that the start screen turns into either a start
 * of the main screen or a toast. The startup helper plays the start-screen-to-sign-in round trip
 * by hand, passing the sign-in screen's result back the way the system would. Other tests start
 * the sign-in screen alone, or point it at a server that refuses every registration.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import adapters.MainPagerAdapter;
import app.dating.screens.SignInActivity;

import com.galnefen.activities.FirstTimeSeeActivity;
import com.galnefen.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.sweetMeet.R;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

public class SignInTest extends AppTestBase {
    /**
     * Boolean result extra. Reading it with a default of true makes assertFalse pass only when the
     * extra is present and false.
     */
    private static final String OK = "EXTRA_IF_SIGN_IN_RESULT_WAS_SUCCESSFULL";

    /** The device's Google account, with a phone number and photo when given. */
    private void addAccount(String name, String... phoneAndPhoto) {
        // Every account gets the same display name. Phone and photo are stored together, so when
        // any are given, both must be.
        Bundle data = new Bundle();
        data.putString("displayName", "Nora Quinn");
        if (phoneAndPhoto.length > 0) {
            data.putString("phone", phoneAndPhoto[0]);
            data.putString("photoUrl", phoneAndPhoto[1]);
        }
        // The account type "com.google" makes the account count as a Google account for the
        // sign-in screen.
        AccountManager.get(app).addAccountExplicitly(new Account(name, "com.google"), null, data);
    }

    /** From the start screen's button to the sign-in screen's result handed back to it. */
    private SignInActivity signInFrom(FirstTimeSeeActivity start) {
        start.findViewById(R.id.btnSignIn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        // Draining this duplicate matters: otherwise the caller's next getNextStartedActivity()
        // would return the sign-in intent instead of the main screen.
        shadowOf(start).getNextStartedActivity(); // the same start, also listed among the plain ones
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        // The sign-in screen finishes itself once registration has either succeeded or failed.
        waitUntil(signIn::isFinishing);
        // Passes the sign-in screen's code and data back to the start screen, as the system would
        // when it returns.
        shadowOf(start).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        return signIn;
    }

    private SignInActivity signInScreen() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    @Test
    public void loggedOutStartSignsInAndRegistersTheUser() throws Exception {
        addAccount("nora.quinn@example.com", "5551234", "https://photos.example/nora.jpg");
        // Only create() is run; a logged-out main screen starts the start screen from there.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent toStart = shadowOf(first).getNextStartedActivity();
        FirstTimeSeeActivity start = Robolectric.buildActivity(FirstTimeSeeActivity.class, toStart).setup().get();
        signInFrom(start);
        Intent toMain = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // After starting the main screen, the start screen finishes.
        assertTrue(start.isFinishing());

        JSONObject user = server.user("nora.quinn@example.com");
        assertEquals("Nora Quinn", user.getString("name"));
        assertEquals("5551234", user.getString("phone"));
        // The account's phone and photo URL are sent to the server unchanged.
        assertEquals("https://photos.example/nora.jpg", user.getString("google_photo"));
        assertEquals("LOGIN_TYPE_NAME_AGE", user.getString("login_type"));
        // Registration also stores the email in the session.
        assertEquals("nora.quinn@example.com", UserSession.getEmail(app));

        // The main screen now opens logged in and its profile page shows the stored user
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertFalse(main.isFinishing());
        main.binding.bottomNav.setSelectedItemId(R.id.nav_profile);
        waitUntil(() -> true);
        MainPagerAdapter pages = (MainPagerAdapter) main.binding.viewPager.getAdapter();
        // The profile page is pager index 3; its name field shows the registered display name.
        TextView name = pages.fragments.get(3).getView().findViewById(R.id.name);
        assertEquals("Nora Quinn", name.getText().toString());
    }

    @Test
    public void signInSurvivesTheStartScreenBeingRecreated() {
        addAccount("nora.quinn@example.com");
        ActivityController<FirstTimeSeeActivity> controller = Robolectric.buildActivity(FirstTimeSeeActivity.class).setup();
        controller.get().findViewById(R.id.btnSignIn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        shadowOf(controller.get()).getNextStartedActivity();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        waitUntil(signIn::isFinishing);
        // The phone turns while the sign-in screen is on top, then the result arrives
        FirstTimeSeeActivity start = controller.recreate().get();
        shadowOf(start).callOnActivityResult(started.requestCode, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        Intent toMain = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertFalse(main.isFinishing());
        assertEquals("nora.quinn@example.com", UserSession.getEmail(app));
    }

    @Test
    public void accountWithoutEmailPhoneOrPhotoSendsPlaceholders() throws Exception {
        // An account name with no email form makes the sign-in screen generate an email ending in
        // "@fakemail.com".
        addAccount("Nora Quinn");
        signInScreen();
        waitUntil(() -> UserSession.isLoggedIn(app));
        String email = UserSession.getEmail(app);
        assertTrue(email, email.endsWith("@fakemail.com"));
        JSONObject user = server.user(email);
        // A missing phone is sent as "0", and a missing photo as the text "null".
        assertEquals("0", user.getString("phone"));
        assertEquals("null", user.getString("google_photo"));
    }

    @Test
    public void errorReplyIsShownAndEndsTheSignInUnsuccessful() throws Exception {
        // A server that turns every registration down
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] out = "{\"status\":1,\"message\":\"Registrations are closed\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        refusing.start();
        // Points the app at the refusing server for this test; the original test server stays up
        // but goes unused.
        System.setProperty("dating.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            addAccount("nora.quinn@example.com");
            SignInActivity signIn = signInScreen();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Registrations are closed",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The refusal message waits for the user; the sign-in screen only finishes after the
            // dialog's button is pressed.
            assertFalse(signIn.isFinishing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(signIn::isFinishing);
            assertFalse(shadowOf(signIn).getResultIntent().getBooleanExtra(OK, true));
            assertFalse(UserSession.isLoggedIn(app));
        } finally {
            // Stops the server immediately, whether or not the assertions passed.
            refusing.stop(0);
        }
    }

    @Test
    public void networkErrorEndsTheSignInUnsuccessful() {
        addAccount("nora.quinn@example.com");
        // When the server cannot be reached, the sign-in screen finishes unsuccessfully without
        // showing a dialog.
        server.stop();
        SignInActivity signIn = signInScreen();
        waitUntil(signIn::isFinishing);
        assertFalse(shadowOf(signIn).getResultIntent().getBooleanExtra(OK, true));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(UserSession.isLoggedIn(app));
    }

    @Test
    public void withoutAccountTheStartScreenStaysAndSaysSo() {
        FirstTimeSeeActivity start = Robolectric.buildActivity(FirstTimeSeeActivity.class).setup().get();
        // With no Google account on the device, sign-in fails, the start screen stays open, and a
        // toast asks the user to try again.
        SignInActivity signIn = signInFrom(start);
        assertFalse(shadowOf(signIn).getResultIntent().getBooleanExtra(OK, true));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
        assertEquals("Sign-in did not complete, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutFromMenuAndProfileEndsTheSession() {
        // Runs twice, logging out first from the options menu and then from the profile page's
        // button.
        for (boolean fromMenu : new boolean[] {true, false}) {
            logIn("liam.novak@example.com", 1, true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            if (fromMenu) {
                shadowOf(main).clickMenuItem(R.id.action_logout);
            } else {
                main.binding.bottomNav.setSelectedItemId(R.id.nav_profile);
                waitUntil(() -> true);
                MainPagerAdapter pages = (MainPagerAdapter) main.binding.viewPager.getAdapter();
                pages.fragments.get(3).getView().findViewById(R.id.btnLogout).performClick();
            }
            assertTrue(main.isFinishing());
            Intent toStart = shadowOf(main).getNextStartedActivity();
            assertEquals(FirstTimeSeeActivity.class.getName(), toStart.getComponent().getClassName());
            Robolectric.buildActivity(FirstTimeSeeActivity.class, toStart).setup();
            // A new start of the main screen is logged out
            MainActivity again = Robolectric.buildActivity(MainActivity.class).create().get();
            assertTrue(again.isFinishing());
            assertEquals(FirstTimeSeeActivity.class.getName(),
                    shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
