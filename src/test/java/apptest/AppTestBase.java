/*
 * Base class for the app's Robolectric tests. Before each test it starts a DatingServer and points
 * the "dating.server" property, which RequestHelper.serverUrl reads, at it. After each test it
 * closes the open windows, clears the property and stops the server. logIn writes a signed-in
 * session directly, and signIn goes through the sign-in screen.
 */
package apptest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import app.dating.screens.SignInActivity;

import dateserver.DatingServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.UserSession;

/** Each test runs the app against a fresh server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected DatingServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = DatingServer.start(0);
        // serverUrl reads the property on every rewrite, so it must be set before the test queues
        // any request.
        System.setProperty("dating.server", "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // closes this test's windows, so that a late reply lays none of them out while the next test sets up
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name); // null once removed with the window it belongs to
            if (root != null) {
                windows.removeView(root, true);
            }
        }
        System.clearProperty("dating.server");
        server.stop();
    }

    /** The session a sign-in leaves for a seeded user, with the start-up questions answered. */
    protected void logIn(String email, int gender, boolean withPhoto) {
        UserSession.putString(app, "KEY_LOGGED_IN", "true");
        UserSession.putString(app, "KEY_EMAIL", email);
        // The name is the email up to its first dot, so the email must contain a dot or substring
        // throws.
        UserSession.putString(app, "KEY_NAME", email.substring(0, email.indexOf('.')));
        UserSession.putString(app, "KEY_GENDER", String.valueOf(gender));
        // An empty file name means no profile picture, which makes the chat's action card ask for
        // one.
        UserSession.putString(app, "KEY_USER_PROFILE_PIC", withPhoto ? "liam.png" : "");
        UserSession.putString(app, "HAS_ACCEPTED_PRIVACY_POLICY", "true");
        // Any non-empty location makes isLocationEnabled true.
        UserSession.putString(app, "KEY_LOCATION", "Prague");
    }

    /** Signs in as a user would: the Google account on the device, then the sign-in screen until it closes. */
    protected void signIn(String email, String displayName) {
        Account account = new Account(email, "com.google");
        Bundle userData = new Bundle();
        userData.putString("displayName", displayName);
        // The account is added to Robolectric's account manager, where the sign-in screen finds it
        // on the device.
        AccountManager.get(app).addAccountExplicitly(account, null, userData);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        waitUntil(signIn::isFinishing);
    }

    /** Runs the main looper until the condition holds (server replies arrive on it). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs every task already posted to the main looper, which is where Volley
            // delivers replies. The condition is checked after the idle, so the looper is always
            // idled at least once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The pause gives network and server threads time to post their replies before the
                // next idle; the whole wait is limited to ten seconds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting");
    }
}
