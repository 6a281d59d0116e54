/*
 * Robolectric test that renders the app's first screens with native graphics on a 360x640 dp xhdpi
 * device. Signed out, it follows MainActivity to the activity that MainActivity starts. Signed in,
 * it walks the four bottom-navigation pages. show draws each screen into a PNG under
 * target/screens and prints its visible texts, so the test asserts nothing and fails only on an
 * exception or a sign-in timeout.
 */
package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.activities.FirstTimeSeeActivity;
import com.galnefen.activities.MainActivity;
import com.sweetMeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the launcher activity logged out and logged in against the
 * server stand-in, writes each screen to target/screens/ and prints the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void loggedOut() throws IOException {
        // Only created, not set up: the next activity this signed-out MainActivity starts supplies
        // the intent for FirstTimeSeeActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        Activity start = Robolectric.buildActivity(FirstTimeSeeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        show("logged-out-start", start.getWindow().getDecorView());
    }

    @Test
    public void loggedIn() throws IOException {
        signIn("liam.novak@example.com", "Liam");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] pages = {"main-1-discover", "main-2-chats", "main-3-statuses", "main-4-profile"};
        int[] items = {R.id.nav_swipe, R.id.nav_chats, R.id.nav_statuses, R.id.nav_profile};
        for (int page = 0; page < pages.length; page++) {
            main.binding.bottomNav.setSelectedItemId(items[page]);
            // waitUntil with a condition that is already true idles the main looper once and
            // returns. This loop therefore keeps delivering server replies for three seconds
            // before the page is drawn.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                waitUntil(() -> true);
            }
            show(pages[page], main.getWindow().getDecorView());
        }
    }

    private static void show(String name, View root) throws IOException {
        // 720 by 1280 pixels is the 360x640 dp configuration at xhdpi's factor of two. The tree is
        // measured and laid out here so it has that size before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + file + ")" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Skips views that are hidden or have no on-screen area, and with them their whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
