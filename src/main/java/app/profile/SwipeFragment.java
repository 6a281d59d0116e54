/*
 * Shows a stack of swipeable profile cards fetched from the server and reacts to swipe events that
 * arrive as local broadcasts. loadProfiles posts a request, parses the users array into TinderCard
 * views and toggles the progress and empty views. The receiver registered in onCreate reloads when
 * one card or fewer remain, offers a chat after the first like, and refreshes the action card that
 * showProfileRequirements fills to ask for a photo or a gender. A picked image is read, re-encoded
 * and posted as multipart data by uploadProfilePicture, which stores the returned file name in
 * UserSession. The view binding is built in onCreateView and must exist before any method here
 * touches a view.
 */
package app.profile;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBindings;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.card.MaterialCardView;
import com.galnefen.ChatActivity;
import com.galnefen.activities.MainActivity;
import com.galnefen.model.MyStringRequest;
import com.galnefen.model.Person;
import com.galnefen.model.TinderCard;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.sweetMeet.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import binding.SwipeViewBinding;
import network.TimeoutRetryPolicy;
import util.MessageDialog;
import util.ProfileImageRequest;
import util.RequestHelper;
import util.UserSession;

public class SwipeFragment extends Fragment{

   // Swipeable UI view
    public SwipePlaceHolderView swipeView;

    public String logTag = ">>>" + SwipeFragment.class.getSimpleName();

    //local variable to monitor the number of like swipe action . if one , we tell user to send msg
    public int likeCount;
    // the initial value of likeCount
    public static final int INITIAL_STATE = 0;
    /**
     * Captured in onViewCreated and reused for the cards and the chat intent, so the activity is
     * used rather than the fragment's context.
     */
    public FragmentActivity hostActivity;
    /**
     * Built in onCreate as non-cancelable, so only the upload listeners close it, by dismissing it
     * after a reply or an error.
     */
    public ProgressDialog progressDialog;

    //valiables for image upload
    public String imageExtension = null;
    /**
     * Set together with imageExtension by the picker callback; getByteData reads both later, when
     * the upload body is built, so they must still hold the picked image at that point.
     */
    public Uri imageUri = null;

    /**
     * Assigned in onCreateView; every method that changes views goes through it, so they may only
     * run after the view has been created.
     */
    public SwipeViewBinding binding;

    /**
     * The picker callback is registered in the constructor because AndroidX requires result
     * callbacks to be registered before the fragment is created.
     */
    public SwipeFragment() {
        registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            // Callback is invoked after the user selects an image or closes the picker.
            if (uri != null) {

                imageUri = uri;
                String type = getActivity().getContentResolver().getType(imageUri);
                // The extension is the MIME subtype, e.g. image/png gives png and image/jpeg gives
                // jpeg; compressBitmap and the uploaded file name both depend on it.
                imageExtension = type.split("/")[1];

                // The upload starts right away, with no confirmation step after the pick.
                uploadProfilePicture();
            }
        });

        //local variable to keep track user has observed how this view workds after the first like swipe action
        likeCount = INITIAL_STATE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the host activity, so it is built here, after attachment, rather than in the
        // constructor.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        //each time this fragment is created we initialize swipeActionReceiver
        receiver = new SwipeActionReceiver();

        //most important actions that this fragment handles
        IntentFilter intentFilter = new IntentFilter("ACTION_SWIPE_LIKE");
        // Swipe events and the two refresh actions share one filter; SwipeActionReceiver switches
        // on these same strings, so a spelling change must be made in both places.
        intentFilter.addAction("ACTION_SWIPE_DISLIKE");

        intentFilter.addAction("ACTION_UPDATE_ACTION_CRAD");
        intentFilter.addAction("ACTION_UPDATE_CRADS");

        //register the action receiver for local broadcasts
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the instance created in onCreate; a new receiver is made on each onCreate,
        // so the pair keeps one registration at a time.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, and the binding below casts the root to RelativeLayout, so
        // the layout's root element must be one.
        View v = getLayoutInflater().inflate(R.layout.fragment_swipe_view, null, false);

        // every view of the layout must be present, also those used only by the layout itself
        findRequiredView(v, R.id.bottom_container);
        // findRequiredView throws on the first absent id, so dropping any of these ids from the
        // layout fails here, at view creation, instead of on a later click.
        Button btnRetry = findRequiredView(v, R.id.btnRetry);
        Button btnSubmitActionCard = findRequiredView(v, R.id.btnSubmitActionCard);
        MaterialCardView cardAction = findRequiredView(v, R.id.cardAction);
        FloatingActionButton fabBack = findRequiredView(v, R.id.fabBack);
        findRequiredView(v, R.id.fabBoost);
        FloatingActionButton fabLike = findRequiredView(v, R.id.fabLike);
        FloatingActionButton fabSkip = findRequiredView(v, R.id.fabSkip);
        findRequiredView(v, R.id.fabSuperLike);
        LinearLayout noContent = findRequiredView(v, R.id.no_content);
        ProgressBar progressBar = findRequiredView(v, R.id.progress_bar);
        findRequiredView(v, R.id.swipeView);
        TextView titleActionCard = findRequiredView(v, R.id.titleActionCard);
        TextView txtDetailActionCard = findRequiredView(v, R.id.txtDetailActionCard);

        // Argument order must match the SwipeViewBinding constructor; swipeView is not passed and
        // is looked up by id in onViewCreated.
        this.binding = new SwipeViewBinding((RelativeLayout) v, btnRetry, btnSubmitActionCard, cardAction,
                fabBack, fabLike, fabSkip, noContent, progressBar, titleActionCard, txtDetailActionCard);
        // Hidden first; showProfileRequirements shows it again when a photo or a gender is
        // missing.
        cardAction.setVisibility(View.GONE);
        binding.btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //hide the no content view and start loading ...
                loadProfiles();
            }
        });
        showProfileRequirements();
        return binding.getRoot();
    }

    /**
     * The caller's variable type decides T, so a wrong type fails with ClassCastException at the
     * assignment, while an absent id throws NullPointerException carrying the resource name.
     */
    private static <T extends View> T findRequiredView(View root, int id) {
        T found = ViewBindings.findChildViewById(root, id);
        if (found == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return found;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeView = (SwipePlaceHolderView) view.findViewById(R.id.swipeView);

        hostActivity = getActivity();

        // 220 dp converted to pixels for the space under the cards; at density 2.0 this is 440 px,
        // so on a 1920 px tall screen each card is 1920 - 440 = 1480 px high.
        int bottomMargin = (int) (220 * Resources.getSystem().getDisplayMetrics().density);
        WindowManager windowManager = getActivity().getWindowManager();
        Point windowSize;
        try {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            windowSize = new Point(metrics.widthPixels, metrics.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the size falls back to 0 by 0 so the builder below still runs.
            windowSize = new Point(0, 0);
        }
        // The builder is configured before loadProfiles adds any card; up to four cards are
        // stacked at once, and undo must stay enabled for fabBack's undoLastSwipe to restore a
        // card.
        swipeView.getBuilder()
                .setDisplayViewCount(4)
                .setIsUndoEnabled(true)
                .setSwipeDecor(new SwipeDecor()
                        .setViewWidth(windowSize.x)
                        .setViewHeight(windowSize.y - bottomMargin)
                        .setViewGravity(Gravity.TOP)
                        .setPaddingTop(20)
                        .setRelativeScale(0.01f)
                        .setSwipeInMsgLayoutId(R.layout.tinder_swipe_in_msg_view)
                        .setSwipeOutMsgLayoutId(R.layout.tinder_swipe_out_msg_view));

        loadProfiles();

        binding.fabSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // false rejects the top card; fabLike below passes true to accept it.
               swipeView.doSwipe(false);
            }
        });

        binding.fabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeView.undoLastSwipe();
            }
        });

        binding.fabLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              swipeView.doSwipe(true);
            }
        });
    }


    //used to fetch profiles from the server and show on swipeview
    public void loadProfiles() {

        // The empty view is hidden and the spinner shown for the whole request; both listeners
        // reverse this when they finish, and the retry button comes back through here.
        binding.noContent.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        String url = "https://dating-api.example/api/date/app.php";
        MyStringRequest getProfilesRequest = new MyStringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The reply can arrive after the fragment is detached; returning early keeps the
                // views and context from being used then.
                if (getContext() == null) {
                    return;
                }

                //local variable to keep loaded profiles
                ArrayList<String> profileImageUrlList = new ArrayList<>();
                JSONObject jsonResponse, profileJson;
                JSONArray profilesJson;
                try {
                    jsonResponse = new JSONObject(response);

                    // Check the result if success then proceed showing profiles
                    if (jsonResponse.getString("status").equals("0")) {
                        // Old cards are cleared only on status "0", so another status or
                        // unparsable JSON leaves the current stack in place.
                        swipeView.removeAllViews();
                        profilesJson = jsonResponse.getJSONArray("users");
                        if (profilesJson.length() >= 1) {

                            //parse the profiles and show in swipe view
                            String imageUrl;
                            for (int i = 0; i < profilesJson.length(); i++) {

                                profileJson = profilesJson.getJSONObject(i);
                                // The image field is appended to the base URL from UserSession, so
                                // a missing image key throws and ends the loop.
                                imageUrl = UserSession.getImageBaseUrl(getContext()) + profileJson.getString("image");

                                // Any absent key, or a non-integer age, is_online or
                                // distance_in_km, throws JSONException; cards already added for
                                // earlier profiles stay, later ones are skipped.
                                Person profile = new Person(profileJson.getString("name"),
                                        imageUrl,
                                        profileJson.getInt("age"),
                                        profileJson.getString("location"),
                                        profileJson.getString("tag_line"),
                                        profileJson.getString("email"),
                                        profileJson.getInt("is_online"),
                                        profileJson.getInt("distance_in_km"),
                                        profileJson.getString("reg_country_code"));

                                // hostActivity is passed, so onViewCreated must have run before a
                                // reply is parsed, which holds because it starts the first load.
                                swipeView.addView(new TinderCard(hostActivity, profile, swipeView));

                                profileImageUrlList.add(imageUrl);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                binding.noContent.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() == null) {
                    return;
                }
                // On a network failure the current stack is left as it is and only the empty view
                // is shown.
                Toast.makeText(getContext(), "Network error. Could Not get profiles", Toast.LENGTH_LONG).show();
                binding.noContent.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                // Base session fields from UserSession plus the action name that asks for the
                // swipe profile list.
                HashMap<String, String> params = UserSession.getBaseParams(getContext());

                params.put("action", "ACTION_GET_PROFILES_FOR_SWIPE");

                return params;
            }
        };

        // only send the request while the fragment is attached to an activity
        if (getActivity() != null)
            RequestHelper.getInstance(getActivity().getApplicationContext()).addToRequestQueue(getProfilesRequest);
    }

    //the user scope variable to watch out swipe actions
    public SwipeActionReceiver receiver;

    // receives local swipe msg like and dislike
    public final class SwipeActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts may arrive while the fragment is detached, when getString, startActivity
            // and the dialog would have no activity.
            if (getActivity() == null) {
                return;
            }

            // A null action would make the string switch below throw NullPointerException.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            // check what type of message is this and handle it acordinly
            switch (intent.getAction()) {
                case "ACTION_SWIPE_LIKE":

                    // Counts likes since the fragment was constructed and is never reset here, so
                    // for likes 1, 2 and 3 the dialog appears only once, on the first.
                    ++likeCount;

                    if (likeCount == 1) {
                        // Email and name come from the broadcast extras; the chat button passes
                        // them on unchanged.
                        String email = intent.getStringExtra("EXTRA_EMAIL");
                        String name = intent.getStringExtra("EXTRA_NAME");
                        MessageDialog messageDialog = new MessageDialog(getActivity());
                        messageDialog.setTitle(name);
                        messageDialog.setMessage(getString(R.string.dont_wast_time_send_msg));
                        messageDialog.setPositiveButton("Say Hello", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The dialog is closed before the chat opens so it is not left
                                // over the host activity.
                                dialog.cancel();

                                //start the chat activity
                                Intent chatIntent = new Intent(hostActivity, ChatActivity.class);
                                chatIntent.putExtra("EXTRA_USER_EMAIL", email);
                                chatIntent.putExtra("EXTRA_OTHER_PERSON_NAME", name);
                                startActivity(chatIntent);
                            }
                        });
                        messageDialog.setNegativeButton("Not now", new NotNowListener());
                        messageDialog.show();
                    }

                    // check the number of profiles loaded if 1 or less reload new ones
                    if (swipeView.getAllResolvers().size() <= 1) {
                        // getAllResolvers counts the cards still in the stack; at one or none a
                        // reload starts, and a successful reload clears that last card before
                        // adding the new list.
                        loadProfiles();
                    }

                    break;

                case "ACTION_SWIPE_DISLIKE":

                    String email = intent.getStringExtra("EXTRA_EMAIL");
                    String name = intent.getStringExtra("EXTRA_NAME");

                    // check the number of profiles loaded if 1 or less reload new ones
                    if (swipeView.getAllResolvers().size() <= 1) {
                        loadProfiles();
                    }

                    break;

                // Reloads the whole stack regardless of how many cards remain.
                case "ACTION_UPDATE_CRADS":
                    loadProfiles();
                    break;
                case "ACTION_UPDATE_ACTION_CRAD":
                    // Re-runs the photo and gender checks so the action card matches the current
                    // session values.
                    showProfileRequirements();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Only closes the dialog; likeCount keeps it from coming back on later likes.
     */
    public static final class NotNowListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    public void showProfileRequirements() {

        // The photo is checked first, so a user lacking both a photo and a gender sees only the
        // photo request until a picture URL is stored.
        if (UserSession.getProfilePicUrl(getContext()).equals("")) {
            binding.titleActionCard.setText(R.string.you_have_no_photo);
            binding.txtDetailActionCard.setText(R.string.no_photo_detail);
            binding.btnSubmitActionCard.setText(R.string.add_photo);
            // The click handler casts the host to MainActivity, so this fragment must be hosted by
            // it for the button to work.
            binding.btnSubmitActionCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //open the profile tab so the user can add a profile picture
                    ((MainActivity) getActivity()).openProfileTab();
                }
            });
             binding.cardAction.setVisibility(View.VISIBLE);
        } else if (UserSession.getGender(getContext()) == 0) {

            // ask the user to choose a gender
                binding.titleActionCard.setText(R.string.no_gender);
                binding.txtDetailActionCard.setText(R.string.no_gender_detail);
                binding.btnSubmitActionCard.setText(R.string.choose_gender);
                binding.btnSubmitActionCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //open the profile tab so the user can choose a gender
                        ((MainActivity) getActivity()).openProfileTab();
                    }
                });
                 binding.cardAction.setVisibility(View.VISIBLE);
        } else {

            // Both values are present, so the card stays hidden.
            binding.cardAction.setVisibility(View.GONE);
        }
    }

    public void uploadProfilePicture() {
        // Shown before queuing and dismissed in either listener; as it cannot be cancelled, the
        // user waits until the server answers or the request fails.
        progressDialog.show();

        ProfileImageRequest profileImageRequest = new ProfileImageRequest(new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {

                // A reply after detachment is ignored entirely.
                if (getContext() == null) {
                    return;
                }

                progressDialog.dismiss();
                // The body is decoded with the platform default charset before being parsed as
                // JSON.
                String jsonString = new String(response.data);

                JSONObject jsonObject;
                int status;
                String message;
                String fileName;
                try {
                    jsonObject = new JSONObject(jsonString);
                    status = jsonObject.getInt("status");
                    message = jsonObject.getString("message");
                    // A refused upload shows the server's message and stores nothing.
                    if (status != 0) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // If status, message or file_name is missing, a JSONException is thrown, and
                    // the network error shows instead of storing the picture and the dialog.
                    fileName = jsonObject.getString("file_name");

                    // Only the returned file name is stored, under KEY_USER_PROFILE_PIC; getting
                    // here needs status 0 and all three keys.
                    UserSession.putString(getContext(), "KEY_USER_PROFILE_PIC", fileName);

                    //show upload result dialog
                    MessageDialog messageDialog = new MessageDialog(getActivity());
                    messageDialog.setTitle(R.string.successfull);
                    messageDialog.setMessage(message);
                    // CancelListener just closes the dialog.
                    messageDialog.setPositiveButton(R.string.ok, new CancelListener());
                    messageDialog.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    e.printStackTrace();
                    Toast.makeText(getContext(), getString(R.string.unexpected_network_error), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (getContext() == null) {
                    return;
                }

                progressDialog.dismiss();
                Toast.makeText(getContext(), getString(R.string.unexpected_network_error), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, DataPart> getByteData() {
                // Called when the request body is written, so the bitmap is decoded from imageUri
                // at send time, not at pick time.
                Map<String, DataPart> params = new HashMap<>();

                //read the image into a byte array and add it to the post
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                    // The part name is the current millis, an underscore, a random 0 to 999 and
                    // the extension, e.g. 1234567_417.png.
                    String dataName = "" + System.currentTimeMillis() + "_" + new Random().nextInt(1000) + "." + imageExtension;
                    // Sent under the key image; the bytes are the re-encoded bitmap from
                    // compressBitmap, not the picked file's bytes.
                    params.put("image", new DataPart(dataName, SwipeFragment.this.compressBitmap(bitmap)));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Read on the network thread; the request then ends in the error listener.
                    throw new RuntimeException(e);
                }

                return params;
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Same base session params as the profile request, with the upload action instead.
                HashMap<String, String> params = UserSession.getBaseParams(getContext());

                params.put("action", "ACTION_UPLOAD_USER_PROFILE_PICTURE");

                return params;
            }
        };

        // The upload gets its own retry policy instead of the queue's default.
        profileImageRequest.setRetryPolicy(new TimeoutRetryPolicy(15000));
        RequestHelper.getInstance(getContext()).addToRequestQueue(profileImageRequest);
    }

    private byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        byteArrayOutputStream = new ByteArrayOutputStream();
        // The extension decides the encoding: any extension containing png stays PNG, and anything
        // else, e.g. jpeg or gif, is written as JPEG at quality 100.
        if (imageExtension.toLowerCase().contains("png")) {
            // PNG is lossless, so Bitmap.compress ignores the quality value of 80 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return byteArray;
    }
}
