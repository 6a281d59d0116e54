/*
 * Robolectric tests of ChatActivity and the chats page against the local DatingServer and an
 * in-process Firebase database. Each test sets up a session with logIn, fills conversations under
 * user_data/chats and opens the chat with an intent that carries the other user's email and name,
 * and sometimes a conversation id. It then drives the views and checks the adapter, toasts,
 * started intents, the session cache and the server's own lists. Without an id or a cached reply,
 * the chat asks the server for the id.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.MainPagerAdapter;

import com.galnefen.AdFullScreenCallback;
import com.galnefen.ChatActivity;
import com.galnefen.activities.MainActivity;
import com.galnefen.activities.ProfileOtherActivity;
import com.galnefen.firebase_chat.model.FriendlyMessage;
import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sweetMeet.R;

import fragments.SecondTabFragment;

import java.io.ByteArrayInputStream;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

public class ChatTest extends AppTestBase {
    private static final String LIAM = "liam.novak@example.com", ANNA = "anna.berg@example.com",
            SOFIA = "sofia.ramos@example.com";

    /** The chats in the in-process database that ChatActivity opens (kept across tests, so emptied first). */
    private static DatabaseReference chats() {
        return FirebaseDatabase.getInstance(FirebaseApp.getInstance(),
                "https://YOUR_PROJECT_ID-default-rtdb.asia-southeast1.firebasedatabase.app").getReference().child("user_data/chats");
    }

    @Before
    public void emptyTheChats() {
        // Setting null removes every conversation, so messages pushed by an earlier test cannot
        // change item counts.
        chats().setValue(null);
    }

    private ChatActivity open(String email, String name, String conversationId) {
        Intent intent = new Intent(app, ChatActivity.class).putExtra("EXTRA_USER_EMAIL", email)
                .putExtra("EXTRA_OTHER_PERSON_NAME", name).putExtra("EXTRA_CONVERSATION_ID", conversationId);
        // setup runs create, start and resume, so the chat has started loading before this
        // returns.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** A private list of the server stand-in (its conversations or reports). */
    private JSONArray serverList(String name) {
        try {
            // The field is read by its private name through reflection, so renaming it in
            // DatingServer breaks these tests.
            java.lang.reflect.Field field = server.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (JSONArray) field.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the message list out and returns the text of a view in a row. */
    private static String rowText(ChatActivity activity, int position, int viewId) {
        RecyclerView list = activity.getBinding().messageRecyclerView;
        // Laying the list out at a fixed 1080 by 1920 makes it bind view holders. A position that
        // is not bound gives null and a NullPointerException on the next line.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    private static int lastShown(ChatActivity activity) {
        // Index of the last row at least partly on screen, as the layout manager reports it after
        // the latest layout.
        return ((LinearLayoutManager) activity.getBinding().messageRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    @Test
    public void opensTheConversationFromTheServerWithItsMessages() {
        logIn(LIAM, 1, true);
        for (int i = 0; i < 30; i++) {
            chats().child("1").push().setValue(new FriendlyMessage("Hello " + i, "Anna", ANNA, null));
        }
        // A message with no text and an image URL, so it becomes the 31st item, at index 30.
        chats().child("1").push().setValue(new FriendlyMessage(null, "Liam", LIAM, "http://127.0.0.1/pic.png"));
        // No conversation id is given, so the id comes from the server's conversation reply.
        ChatActivity activity = open(ANNA, "Anna", null);
        assertEquals("Anna", activity.getTitle().toString());
        waitUntil(() -> activity.getAdapter() != null);
        assertEquals("1", activity.getConversationId());
        // The reply is cached because it holds a conversation.
        assertTrue(UserSession.getResponse(app, "RESPONSE_KEY_GET_CONVERSATION_ID_" + ANNA).contains("\"row_id\":\"1\""));
        assertEquals(View.VISIBLE, activity.getBinding().linearLayout.getVisibility());
        // The action card stays hidden because this session has both a photo and a gender.
        assertEquals(View.GONE, activity.getBinding().cardAction.getVisibility());

        // 30 text messages plus the picture message make 31 items.
        assertEquals(31, activity.getAdapter().getItemCount());
        assertEquals("Hello 29", rowText(activity, 29, R.id.messageTextView));
        assertEquals("Anna", rowText(activity, 29, R.id.messengerTextView));
        assertEquals("Liam", rowText(activity, 30, R.id.messengerTextView));
        assertTrue(activity.getBinding().messageRecyclerView.findViewHolderForAdapterPosition(30).itemView
                .findViewById(R.id.messageImageView) != null);
        // On opening, the list is scrolled to its last row.
        assertEquals(30, lastShown(activity));
        // a new message at the bottom scrolls the list to it
        activity.getBinding().messageEditText.setText("new");
        activity.getBinding().sendButton.performClick();
        assertEquals("new", rowText(activity, 31, R.id.messageTextView));
        assertEquals(31, lastShown(activity));

        // The server's first conversation gains this user's email in its last_open object, which
        // shows that the last-open-time update reached it.
        waitUntil(() -> serverList("conversations").optJSONObject(0).optJSONObject("last_open").has(LIAM));
    }

    @Test
    public void aCachedReplyOpensAtOnce() {
        logIn(LIAM, 1, true);
        // A cached reply names conversation 2, and the server is stopped below, so the id can only
        // come from the cache.
        UserSession.saveResponse(app, "RESPONSE_KEY_GET_CONVERSATION_ID_" + SOFIA, "{\"status\":0,\"conversation\":{\"row_id\":\"2\"}}");
        chats().child("2").push().setValue(new FriendlyMessage("Hi Liam", "Sofia", SOFIA, null));
        server.stop();
        ChatActivity activity = open(SOFIA, "Sofia", null);
        assertEquals("2", activity.getConversationId());
        // Checked right after setup without waiting, so the cache and the messages are read while
        // the activity starts.
        assertEquals(1, activity.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAConversationTheChatCloses() {
        logIn(LIAM, 1, true);
        // the server knows no such user: its reply has no conversation
        ChatActivity activity = open("nobody@example.com", "Nobody", null);
        // The reply lacks a conversation, so it is not cached, and the chat toasts the network
        // error and finishes.
        waitUntil(activity::isFinishing);
        assertEquals(app.getString(R.string.unexpected_network_error), ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getResponse(app, "RESPONSE_KEY_GET_CONVERSATION_ID_nobody@example.com"));

        // With the server down and nothing cached for this email, the failed request ends the chat
        // the same way.
        server.stop();
        ShadowToast.reset();
        ChatActivity offline = open(ANNA, "Anna", null);
        waitUntil(offline::isFinishing);
        assertEquals(app.getString(R.string.unexpected_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsTextAndPictures() {
        logIn(LIAM, 1, true);
        ChatActivity activity = open(ANNA, "Anna", "1");
        View send = activity.getBinding().sendButton;
        // Send is disabled for empty or blank text and enabled once the text has a non-space
        // character.
        assertFalse(send.isEnabled());
        activity.getBinding().messageEditText.setText("   ");
        assertFalse(send.isEnabled());
        activity.getBinding().messageEditText.setText(" Hi Anna ");
        assertTrue(send.isEnabled());
        send.performClick();
        FriendlyMessage sent = activity.getAdapter().getItem(0);
        // The text is sent as typed, spaces kept, with the name logIn stored and the session
        // email.
        assertEquals(" Hi Anna ", sent.getText());
        assertEquals("liam", sent.getName());
        assertEquals(LIAM, sent.getEmail());
        assertEquals("", activity.getBinding().messageEditText.getText().toString());
        assertFalse(send.isEnabled());

        activity.getBinding().addMessageImageView.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri picture = Uri.parse("content://photos/1");
        // The picked picture's content is three bytes registered with the content resolver, so
        // reading the Uri succeeds.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        waitUntil(() -> activity.getAdapter().getItemCount() == 2);
        FriendlyMessage image = activity.getAdapter().getItem(1);
        // The uploaded picture's URL must be the image base URL, then two digit groups joined by
        // an underscore, then .jpg; the actual URL is the failure message.
        assertTrue(image.getImageUrl(), image.getImageUrl().matches(UserSession.getImageBaseUrl(app) + "\\d+_\\d+\\.jpg"));
        assertEquals(LIAM, image.getEmail());
        // The progress dialog is no longer showing once the picture message has arrived.
        assertFalse(activity.getProgressDialog().isShowing());
    }

    @Test
    public void theMenuAndToolbarOpenTheProfileAndReport() throws Exception {
        logIn(LIAM, 1, true);
        ChatActivity activity = open(ANNA, "Anna", "1");
        shadowOf(activity).clickMenuItem(R.id.action_view_profile);
        activity.getBinding().toolbar.performClick();
        // The menu item and the toolbar click each start ProfileOtherActivity for the other user,
        // so two intents are taken in order.
        for (int i = 0; i < 2; i++) {
            Intent profile = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProfileOtherActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals(ANNA, profile.getStringExtra("EXTRA_EMAIL"));
        }

        shadowOf(activity).clickMenuItem(R.id.action_report_user);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView reasons = dialog.getListView();
        assertEquals(5, reasons.getCount());
        // Picks position 2 of the five reasons; the server stores it as "Harassment" together with
        // the reported email.
        reasons.performItemClick(null, 2, 2);
        waitUntil(() -> "Thank you, we will review this profile".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals(ANNA, serverList("reports").getJSONObject(0).getString("reported_email"));
        assertEquals("Harassment", serverList("reports").getJSONObject(0).getString("reason"));
    }

    @Test
    public void theActionCardLeadsToTheProfilePage() {
        logIn(LIAM, 1, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs two rounds. In the first the session has no photo, so the card asks for one. After
        // the changes at the end of the loop it has a photo but gender 0, so the card asks for a
        // gender.
        for (int missing : new int[] {R.string.add_photo, R.string.choose_gender}) {
            // The pager is reset to page 0 each round, so reaching page 3 proves that the card's
            // click moved it.
            main.binding.viewPager.setCurrentItem(0);
            ChatActivity activity = open(ANNA, "Anna", "1");
            assertEquals(View.VISIBLE, activity.getBinding().cardAction.getVisibility());
            assertEquals(app.getString(missing), activity.getBinding().btnSubmitActionCard.getText().toString());
            activity.getBinding().btnSubmitActionCard.performClick();
            // Idling runs the work the click posted before the pager and the finishing are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, main.binding.viewPager.getCurrentItem());
            assertTrue(activity.isFinishing());
            // next: a photo, but no gender
            UserSession.putString(app, "KEY_USER_PROFILE_PIC", "liam.png");
            UserSession.putString(app, "KEY_GENDER", "0");
        }
    }

    @Test
    public void aNonPremiumUserLeavesAfterTheFailedAd() {
        logIn(LIAM, 1, true);
        ChatActivity activity = open(ANNA, "Anna", "1");
        AdView banner = (AdView) activity.getBinding().adViewContainer.getChildAt(0);
        assertEquals(app.getString(R.string.ad_unit_id_banner), banner.adUnitId);
        assertNull(activity.getInterstitialAd());
        // For a non-premium user with no interstitial ad, back does not finish at once; the chat
        // finishes only after the main looper runs the posted work.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // no ad ever loads here, so its callback is called as the ads SDK would: a closed ad
        // lets the user stay, one shown on the way out leaves the chat
        ChatActivity staying = open(ANNA, "Anna", "1");
        new AdFullScreenCallback(staying).onAdDismissedFullScreenContent();
        assertFalse(staying.isFinishing());
        // With exit-after-ad set, even an ad that fails to show finishes the chat.
        staying.setExitAfterAd(true);
        new AdFullScreenCallback(staying).onAdFailedToShowFullScreenContent(null);
        assertTrue(staying.isFinishing());
    }

    @Test
    public void aPremiumUserLeavesAtOnce() {
        logIn(LIAM, 1, true);
        // This subscription flag makes the user premium, so no banner is added and back finishes
        // at once.
        UserSession.putString(app, "KEY_SUBSCRIBED_monthly", "true");
        ChatActivity activity = open(ANNA, "Anna", "1");
        assertEquals(0, activity.getBinding().adViewContainer.getChildCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageOneListsTheConversationsThatOpenTheChat() {
        logIn(LIAM, 1, true);
        chats().child("2").push().setValue(new FriendlyMessage("Hi Liam", "Sofia", SOFIA, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.bottomNav.setSelectedItemId(R.id.nav_chats);
        // The chats page is the pager's fragment at index 1, and its names fill asynchronously,
        // hence the wait.
        SecondTabFragment page = (SecondTabFragment) ((MainPagerAdapter) main.binding.viewPager.getAdapter()).fragments.get(1);
        // Two names are expected; the second, at position 1, belongs to conversation 2 pushed
        // above.
        waitUntil(() -> page.names.size() == 2);
        ListView list = page.getView().findViewById(R.id.listPeople);
        assertEquals("Sofia", list.getItemAtPosition(1));
        assertEquals(View.GONE, page.txtNoPeople.getVisibility());

        // Clicking the row starts ChatActivity with the conversation id, email and name taken from
        // the list.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("EXTRA_CONVERSATION_ID"));
        assertEquals(SOFIA, intent.getStringExtra("EXTRA_USER_EMAIL"));
        assertEquals("Sofia", intent.getStringExtra("EXTRA_OTHER_PERSON_NAME"));
        // the messages show straight away, without the server
        server.stop();
        // The intent carries the conversation id, so the chat reads its one message from the
        // database even with the server stopped.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("Sofia", chat.getTitle().toString());
        assertEquals(1, chat.getAdapter().getItemCount());
    }
}
