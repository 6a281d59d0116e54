/*
 * Starts the main activity under Robolectric in two session states. With no one logged in, it must
 * hand off to the first-time screen and finish. Once logged in, it must show its toolbar, keep the
 * bottom bar and the pager in step, and send back to the first page.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galnefen.activities.FirstTimeSeeActivity;
import com.galnefen.activities.MainActivity;
import com.sweetMeet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {

    @Test
    public void loggedOutStartOpensTheSignInStart() {
        // Android goes from a finish() in onCreate straight to onDestroy
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // create() alone is enough because the hand-off happens in onCreate, and the next started
        // intent must name the first-time activity.
        assertEquals(FirstTimeSeeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedInStartShowsThePagesOfTheBottomBar() {
        logIn("liam.novak@example.com", 1, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        int[] items = {R.id.nav_swipe, R.id.nav_chats, R.id.nav_statuses, R.id.nav_profile};
        // Selecting each bottom-bar item in turn must move the pager to the page with the same
        // index, so the order of items is the page order.
        for (int page = 0; page < items.length; page++) {
            activity.binding.bottomNav.setSelectedItemId(items[page]);
            assertEquals(page, activity.binding.viewPager.getCurrentItem());
        }
        // Back from the profile page, index 3, returns the pager to page 0 and reselects the first
        // bottom-bar item.
        activity.onBackPressed();
        assertEquals(0, activity.binding.viewPager.getCurrentItem());
        assertEquals(R.id.nav_swipe, activity.binding.bottomNav.getSelectedItemId());
    }
}
