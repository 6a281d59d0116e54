/*
 * Static helpers over the private SharedPreferences file "user_session": string getters and
 * setters, cached server replies, the signed-in user's profile fields and picture URLs,
 * subscription flags, and a few activity helpers for billing, links and the status bar. Every
 * value is stored as a string, so numeric and boolean settings are parsed or compared as text when
 * read.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galnefen.util.MyApp;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The signed-in user's session, kept in SharedPreferences: the values the server sent at sign-in
 * and everything the screens save since.
 */
public final class UserSession {
    /** Reply fields of a user and the session keys they are stored under. */
    private static final String[][] USER_KEYS = {{"email", "KEY_EMAIL"}, {"name", "KEY_NAME"},
            {"gender", "KEY_GENDER"}, {"age", "KEY_AGE"}, {"about", "KEY_ABOUT"}, {"image", "KEY_USER_PROFILE_PIC"},
            {"gallery_pic_1", "KEY_USER_GALLERY_PIC_1"}, {"gallery_pic_2", "KEY_USER_GALLERY_PIC_2"},
            {"gallery_pic_3", "KEY_USER_GALLERY_PIC_3"}, {"gallery_pic_4", "KEY_USER_GALLERY_PIC_4"},
            {"gallery_pic_5", "KEY_USER_GALLERY_PIC_5"}, {"gallery_pic_6", "KEY_USER_GALLERY_PIC_6"},
            {"age_min", "KEY_AGE_MIN"}, {"age_max", "KEY_AGE_MAX"}, {"whatsapp_number", "KEY_WHATSAPP_PHONE_NUMBER"},
            {"university_name", "KEY_UNIVERSITY_NAME"},
            {"relation_friendship", "KEY_RELATION_TYPE_FRIENDSHIP"}, {"relation_dating", "KEY_RELATION_TYPE_DATING"},
            {"relation_marriage", "KEY_RELATION_TYPE_MARRIAGE"}, {"relation_hookup", "KEY_RELATION_TYPE_HOOK_UP"}};

    private UserSession() {
    }

    private static SharedPreferences prefs(Context context) {
        // Fetched on every call; the platform returns the same instance for a given name, so an
        // edit made through any helper is seen by all of them.
        return context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to memory at once and to disk in the background, so a following getString
        // already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    /** A cached server reply, or null when none is stored. */
    public static String getResponse(Context context, String key) {
        return getString(context, key, null);
    }

    public static void saveResponse(Context context, String key, String response) {
        putString(context, key, response);
    }

    /** Stores the fields of a user reply; a field the reply lacks keeps its stored value. */
    public static void storeUser(Context context, JSONObject user) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String[] field : USER_KEYS) {
            if (user.has(field[0])) {
                // optString turns any value into text, so an age sent as the number 25 is stored
                // as "25".
                editor.putString(field[1], user.optString(field[0]));
            }
        }
        // A single apply covers all fields, so the stored user changes in one write.
        editor.apply();
    }

    /** Writes pending session changes to disk. */
    public static void refreshUserData(Context context) {
        prefs(context).edit().commit();
    }

    public static void logout(Context context) {
        // Clears every key in the file, cached replies and flags included, and commits
        // synchronously, so the session is empty before the call returns.
        prefs(context).edit().clear().commit();
    }

    public static boolean isLoggedIn(Context context) {
        // Only the exact text "true" counts; a missing key reads as "" and therefore as signed
        // out.
        return "true".equals(getString(context, "KEY_LOGGED_IN", ""));
    }

    public static String getEmail(Context context) {
        return getString(context, "KEY_EMAIL", "");
    }

    /** 0 when not chosen yet, else 1 or 2. */
    public static int getGender(Context context) {
        try {
            // A stored value that is not a whole number, such as "", also reads as 0.
            return Integer.parseInt(getString(context, "KEY_GENDER", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Location is set up once this device has sent one that the server stored. */
    public static boolean isLocationEnabled(Context context) {
        return !getString(context, "KEY_LOCATION", "").isEmpty();
    }

    public static HashMap<String, String> getBaseParams(Context context) {
        // Only the email is filled in, and it is "" when nobody is signed in.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", getEmail(context));
        return params;
    }

    public static String getImageBaseUrl(Context context) {
        // Passed through RequestHelper.serverUrl, so picture URLs follow the same server setting
        // as requests.
        return RequestHelper.serverUrl("https://backend.example/api/date/images/");
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return "https://backend.example/privacy-policy.html";
    }

    private static String imageUrl(Context context, String key) {
        String fileName = getString(context, key, "");
        // An empty stored file name gives "" rather than the bare base URL, so callers can test
        // for a missing picture.
        return fileName.isEmpty() ? "" : getImageBaseUrl(context) + fileName;
    }

    /** The own profile picture's URL, or "" when the user has none. */
    public static String getProfilePicUrl(Context context) {
        return imageUrl(context, "KEY_USER_PROFILE_PIC");
    }

    public static String getGalleryPic1Url(Context context) {
        return imageUrl(context, "KEY_USER_GALLERY_PIC_1");
    }

    public static String getGalleryPic2Url(Context context) {
        return imageUrl(context, "KEY_USER_GALLERY_PIC_2");
    }

    public static String getGalleryPic3Url(Context context) {
        return imageUrl(context, "KEY_USER_GALLERY_PIC_3");
    }

    public static String getGalleryPic4Url(Context context) {
        return imageUrl(context, "KEY_USER_GALLERY_PIC_4");
    }

    public static String getGalleryPic5Url(Context context) {
        return imageUrl(context, "KEY_USER_GALLERY_PIC_5");
    }

    public static String getGalleryPic6Url(Context context) {
        return imageUrl(context, "KEY_USER_GALLERY_PIC_6");
    }

    public static int getGalleryCount(Context context) {
        int count = 0;
        for (int i = 1; i <= 6; i++) {
            // Counts filled slots, not the highest one: pictures in slots 1 and 4 give 2.
            count += getString(context, "KEY_USER_GALLERY_PIC_" + i, "").isEmpty() ? 0 : 1;
        }
        return count;
    }

    public static String getUniversity(Context context) {
        return getString(context, "KEY_UNIVERSITY_NAME", "");
    }

    /** True while any subscription product is owned, as the billing observers last stored it. */
    public static boolean isSubscribed(Context context) {
        for (String sku : com.galnefen.billing.Billing.SKUS) {
            // Each product has its own key, KEY_SUBSCRIBED_ followed by the product id, and one
            // "true" is enough.
            if ("true".equals(getString(context, "KEY_SUBSCRIBED_" + sku, ""))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGoogleBilling(Context context) {
        // Requires the application object to be a MyApp; the cast fails otherwise.
        return ((MyApp) context.getApplicationContext()).billing != null;
    }

    /** Starts the purchase of the weekly subscription on the billing client. */
    public static void openSubscription(AppCompatActivity activity) {
        ((MyApp) activity.getApplication()).billing.launchBillingFlow(activity, "weekly");
    }

    public static void openUrl(AppCompatActivity activity, String url) {
        // The platform chooses the app; if no app can view the URL, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setLightStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The flag is OR-ed into the current flags so other system UI settings stay set; it asks
        // for dark status bar icons.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
