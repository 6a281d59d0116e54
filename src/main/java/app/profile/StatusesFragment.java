/*
 * Shows the status screen: buttons that open ViewStatusesActivity in different modes, an
 * add-status button that starts an image picker, and an upload path for the picked picture. Three
 * POST requests to one endpoint, told apart by their "action" parameter, fetch current, old and
 * own statuses. They run on every resume and after each successful upload. Their responses go to
 * separate handler classes that receive this fragment. A local broadcast of ACTION_UPDATE_CONTENT,
 * received while the fragment exists, reloads the current and old lists. uploadStatusPicture reads
 * imageUri and imageExtension when Volley builds the body, so both must hold the picked image
 * before the request goes out.
 */
package app.profile;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import appcontext.AppContextHolder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.jvm.functions.Function1;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.c2m.storyviewer.screen.ViewStatusesActivity;
import com.galnefen.model.MyStringRequest;
import com.sweetMeet.R;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;

import util.MessageDialog;
import util.ProfileImageRequest;
import util.RequestHelper;
import util.UserSession;

import app.dating.screens.PurchaseAndUniversityCallback;
import handlers.OldStatusesResponseHandler;
import imagepicker.ImagePickerBuilder;
import imagepicker.PickerResultCallback;
import imageprovider.ImageSource;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import network.TimeoutRetryPolicy;
import responses.MyStatusesResponseHandler;
import kotlin.Unit;
import statuses.StatusesResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesFragment extends Fragment {

    public String tag = ">>>" + StatusesFragment.class.getSimpleName();
    /**
     * Read in getByteData. It picks PNG or JPEG and ends the uploaded file name, so it must be
     * non-null by the time the upload body is built.
     */
    public String imageExtension = null;
    /**
     * Content URI that getByteData decodes into a bitmap for upload.
     */
    public Uri imageUri = null;

    public View rootView;
    public LinearLayout viewStatusLayout, addStatusLayout;
    public Button viewedStatusButton;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so the same instance is
     * used for both calls.
     */
    public StatusReceiver statusReceiver;
    public ImageView cameraIcon;
    public ProgressBar uploadProgress;
    /**
     * A field initializer runs registerForActivityResult before the fragment is created, which the
     * Activity Result API requires. Picker results go to PickerResultCallback, built with this
     * fragment and 3.
     */
    public ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickerResultCallback(this, 3));

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusReceiver = new StatusReceiver();
        // The filter admits only this action, so StatusReceiver sees no other.
        IntentFilter statusFilter = new IntentFilter("ACTION_UPDATE_CONTENT");
        // Registered in onCreate rather than onCreateView, so list refreshes are received even
        // while the view is torn down, until onDestroy.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(statusReceiver, statusFilter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_storries_launch, container, false);

        // Buttons
        Button myStatusBtn = rootView.findViewById(R.id.btn_my_status);
        myStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myStatusIntent = new Intent(getContext(), ViewStatusesActivity.class);
                // The action tells ViewStatusesActivity to show the user's own statuses. The
                // view-status layout below starts it with no action.
                myStatusIntent.setAction("ACTION_VIEW_MY_STATUS");
                startActivity(myStatusIntent);
            }
        });

        uploadProgress = rootView.findViewById(R.id.progress_uploading_status);
        cameraIcon = rootView.findViewById(R.id.img_camera_on_add_status);
        // Starting state is camera icon shown and spinner hidden. uploadStatusPicture swaps them,
        // and both upload listeners swap them back.
        uploadProgress.setVisibility(View.GONE);
        cameraIcon.setVisibility(View.VISIBLE);
        // Tints the indeterminate spinner white. SRC_IN keeps the drawable's shape and replaces
        // its colour.
        uploadProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.white),
                PorterDuff.Mode.SRC_IN);

        viewStatusLayout = rootView.findViewById(R.id.lin_btn_view_status);
        viewedStatusButton = rootView.findViewById(R.id.btn_viewed_status);
        addStatusLayout = rootView.findViewById(R.id.lin_add_status);

        viewStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewStatuses = new Intent(getContext(), ViewStatusesActivity.class);
                startActivity(viewStatuses);
            }
        });

        viewedStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscription is checked at click time, so a purchase made meanwhile takes effect
                // without recreating the view.
                if (UserSession.isSubscribed(getContext())) {
                    Intent in = new Intent(getContext(), ViewStatusesActivity.class);
                    in.setAction("ACTION_VIEW_OLD_STATUSES");
                    startActivity(in);
                } else {
                    MessageDialog dialog = new MessageDialog(getActivity());
                    // Not cancelable, so the dialog closes only through its two buttons.
                    dialog.setCancelable(false);

                    dialog.setTitle(getString(R.string.subscribe));
                    dialog.setMessage("Join VIP to view all Statuses including those you have already watched.<br>You will be able to reView statuses anytime even after you have already seen them");
                    dialog.setPositiveButton(getString(R.string.subscribe), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the subscription flow first, then dismisses the dialog.
                            UserSession.openSubscription((AppCompatActivity) getActivity());
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.close), new DismissClickListener());
                    dialog.show();
                }
            }
        });


        addStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // Picker options: crop on, results bounded to 1500 by 1500, compression on, source
                // set to BOTH.
                ImagePickerBuilder picker = new ImagePickerBuilder(activity);
                picker.crop = true;
                picker.maxWidth = 1500;
                picker.maxHeight = 1500;
                picker.compress = true;
                picker.provider = ImageSource.BOTH;
                // The picker hands back its intent, and launching it through pickImageLauncher
                // routes the result to PickerResultCallback; the function must return an Object,
                // hence Unit.
                picker.createIntent(new Function1() {
                    @Override
                    public final Object invoke(Object entry) {
                        pickImageLauncher.launch((Intent) entry);
                        return Unit.INSTANCE;
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Check the stored sample status.
        UserSession.getResponse(getContext(), "RESPONSE_KEY_SAMPLE_STATUS");
        // Stored JSON for the sample status. Null means nothing is stored, and the block is
        // skipped.
        String content = UserSession.getResponse(getContext(), "RESPONSE_KEY_SAMPLE_STATUS");
        // getContext is null when the fragment is detached. Both checks must pass before the view
        // and session are touched.
        if (content != null && getContext() != null) {
            try {
                JSONObject jsObj = new JSONObject(content);
                // Needs an object "sample_status" holding a string "img". A missing key throws
                // JSONException, which skips the listener, the save and the refresh.
                JSONObject sampleObj = jsObj.getJSONObject("sample_status");
                String imgString = sampleObj.getString("img");

                // Overlay close button
                ImageView closeStatusImageView = getView().findViewById(R.id.img_overlay_x);
                closeStatusImageView.setOnClickListener(new OverlayCloseListener());
                // Writes back the same JSON string that was read.
                UserSession.saveResponse(getContext(), "RESPONSE_KEY_SAMPLE_STATUS", content);
                UserSession.refreshUserData(getContext());

            } catch (JSONException ex) {
                ex.toString();
                ex.printStackTrace();
                ex.printStackTrace();
            }
        }

        // Queues three independent requests on each resume. Their handlers receive results in
        // whatever order the server answers.
        loadStatuses();
        loadOldStatuses();
        loadMyStatuses();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Load the status sample picture
        String picUrl = UserSession.getString(getContext(), "URL_DISPLAY_STATUS_PIC", "");
        if (picUrl != null) {
            // Glide loads the stored URL into the sample image view. Its request is tied to the
            // fragment's context.
            Glide.with(getContext()).load(picUrl).into((ImageView) getView().findViewById(R.id.imgStatusSample_));
        }
    }

    /**
     * Sent as POST. getParams runs when the queue sends the request, not when it is
     * built.
     */
    public final void loadMyStatuses() {
        final String URL = "https://datingapp.example/api/date/app.php";
        // Results go to MyStatusesResponseHandler, built with this fragment and 3. Failures go to
        // PurchaseAndUniversityCallback, which also gets the URL.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, URL, new MyStatusesResponseHandler(this, 3), new PurchaseAndUniversityCallback(this, URL)) {
            @Override
            public final Map<String, String> getParams() throws AuthFailureError {
                // Session base parameters plus the action key. The action value is the only
                // difference among the three list requests.
                Map<String, String> params = UserSession.getBaseParams(getContext());
                params.put("action", "ACTION_GET_MY_STATUSES");
                return params;
            }
        };

        // Queued through the activity's application context, so getActivity must be non-null when
        // this runs.
        RequestHelper.getInstance(getActivity().getApplicationContext()).addToRequestQueue(request);
    }

    @SuppressLint("RestrictedApi")
    public final void loadStatuses()
    {
        final String URL = "https://datingapp.example/api/date/app.php";
        // Same endpoint and error callback as loadMyStatuses. The success handler is
        // StatusesResponseHandler.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, URL, new StatusesResponseHandler(this), new PurchaseAndUniversityCallback(this, URL)) {
            @Override
            public final Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = UserSession.getBaseParams(getContext());
                // User data is refreshed when the request is sent, not when it is built.
                UserSession.refreshUserData(getContext());
                params.put("action", "ACTION_GET_STATUSES");
                return params;
            }
        };

        // Uses the context held by AppContextHolder rather than the fragment's, so queuing does
        // not depend on the fragment being attached.
        RequestHelper.getInstance(AppContextHolder.context).addToRequestQueue(request);
    }

    @SuppressLint("RestrictedApi")
    public final void loadOldStatuses() {
        final String URL = "https://datingapp.example/api/date/app.php";
        // Results go to OldStatusesResponseHandler. The flow otherwise matches loadStatuses.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, URL, new OldStatusesResponseHandler(this), new PurchaseAndUniversityCallback(this, URL)) {
            @Override
            public final Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = UserSession.getBaseParams(getContext());
                UserSession.refreshUserData(getContext());
                params.put("action", "ACTION_GET_OLD_STATUSES");
                return params;
            }
        };

        RequestHelper.getInstance(AppContextHolder.context).addToRequestQueue(request);
    }

    public final void uploadStatusPicture() {
        // Shows the spinner in place of the camera icon until one of the two listeners restores
        // them.
        uploadProgress.setVisibility(View.VISIBLE);
        cameraIcon.setVisibility(View.GONE);

        ProfileImageRequest imageMultiPartRequest = new ProfileImageRequest(
                // Listener
                new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        NetworkResponse response = (NetworkResponse) result;
                        // A null context means the fragment was detached during the upload. The
                        // response is then dropped without touching views or toasts.
                        if (getContext() != null) {
                            // Hide progress
                            uploadProgress.setVisibility(View.GONE);
                            cameraIcon.setVisibility(View.VISIBLE);
                            // parse JSON data
                            String resultResponse = new String(response.data);

                            try {
                                // status, message and file_name must all be present; a missing one
                                // shows the network error, and the lists are not reloaded.
                                JSONObject jsObj = new JSONObject(resultResponse);
                                // A status of 0 is success. Any other value is handled as a
                                // refusal just below.
                                int sCode = jsObj.getInt("status");
                                String message = jsObj.getString("message");
                                // A refused upload shows the server's message only.
                                if (sCode != 0) {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String fileName = jsObj.getString("file_name");
                                // On success, shows the server's message and reloads all three
                                // lists so the new status appears.
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                loadStatuses();
                                loadOldStatuses();
                                loadMyStatuses();
                            } catch (JSONException ex) {
                                ex.toString();
                                ex.printStackTrace();
                                ex.printStackTrace();
                                // The JSON failure reuses the network-error text with a long
                                // toast.
                                Toast.makeText(getContext(), getString(R.string.unexpected_network_error), Toast.LENGTH_LONG).show();
                            }


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // After detachment nothing is shown, matching the success listener.
                        if (getContext() == null)
                            return;

                        // Restores the idle state so another upload can be started.
                        uploadProgress.setVisibility(View.GONE);
                        cameraIcon.setVisibility(View.VISIBLE);
                        String errMsg = error.toString();
                        Toast.makeText(getContext(), getString(R.string.unexpected_network_error), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public final Map<String, ProfileImageRequest.DataPart> getByteData() {
                Map<String, ProfileImageRequest.DataPart> params = new HashMap<>();
                try {
                    // Decodes the full image behind imageUri through the activity's content
                    // resolver. This needs an attached activity when Volley builds the body.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                    int imageHeight = bitmap.getHeight();
                    // Name is current millis, an underscore, a random 0 to 999, a dot and the
                    // extension. For example, random 7 with extension "png" gives
                    // "<millis>_7.png".
                    String imgName = System.currentTimeMillis() + "_" + (new Random().nextInt(1000)) + "." + imageExtension;
                    byte[] byteArrayImage;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Case-insensitive substring match, so "PNG" or "image/png" also choose PNG.
                    // PNG is lossless, so its quality hint of 80 does not reduce the image.
                    // Everything else becomes JPEG at quality 100.
                    if (imageExtension.toLowerCase().contains("png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    }
                    byteArrayImage = stream.toByteArray();
                    // Sent as the multipart part "image" with the generated file name.
                    params.put("image", new ProfileImageRequest.DataPart(imgName, byteArrayImage));
                } catch (IOException ex) {
                    ex.toString();
                    ex.printStackTrace();
                    // Read on the network thread; the request then ends in the error listener.
                    throw new RuntimeException(ex);
                }
                return params;
            }

            @Override
            public final Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = UserSession.getBaseParams(getContext());
                params.put("action", "ACTION_UPLOAD_PICTURE");
                // Tells the server this image is a status rather than another kind of picture.
                params.put("extra_what_image_being_uploaded", "status");
                return params;
            }
        };


        // Replaces Volley's default retry policy for this upload only. The list requests keep
        // theirs.
        imageMultiPartRequest.setRetryPolicy(
                new TimeoutRetryPolicy(
                        15000)
        );
        RequestHelper.getInstance(getContext()).addToRequestQueue(imageMultiPartRequest);
    }

    /**
     * Inner non-static class so it can call the fragment's load methods and getActivity.
     */
    public final class StatusReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            // A null activity means the fragment is detached, so no reload is queued.
            if (getActivity() == null)
                return;

            if (intent == null)
                return;

            if (intent.getAction() == null)
                return;

            intent.getAction();

            switch (intent.getAction()) {
                // Reloads current and old statuses. The user's own statuses are not refreshed on
                // this broadcast.
                case "ACTION_UPDATE_CONTENT":
                    loadStatuses();
                    loadOldStatuses();
                    break;

                default:
                    // Other actions do nothing.
                    intent.getAction();
            }
        }

    }

}
