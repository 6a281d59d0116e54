/*
 * Shows the main screen only for a stored login; otherwise it hands off to the first-run screen.
 * It builds a four-page pager driven by a bottom bar, then starts ads, push topics, billing
 * observers, a rating prompt and a location flow that ends in a server update. onCreate does all
 * setup in one fixed order. Location starts either at once through startLocationUpdates or after
 * an explanation dialog and a location-services client. Network fixes and the permission answer
 * both lead to LocationUpdateListener and sendLocationToServer, which post the coordinates and the
 * geocoded place. The pager's current index is shared by back handling, the bottom bar and the
 * profile broadcast, and onDestroy releases what onCreate and startLocationUpdates registered.
 */
package com.galnefen.activities;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import actions.AdsInitListener;
import actions.ApiConnectionCallbacks;
import actions.ApiConnectionFailedListener;
import actions.BannerAdListener;
import actions.CloseAppListener;
import actions.CountRequest;
import actions.CountryCodeRequest;
import app.dating.screens.CountryCodeListener;
import app.dating.screens.MainCheckListener;
import actions.DefaultTopicListener;
import app.dating.screens.MainSignOutListener;
import actions.LastLocationListener;
import actions.LocationSettingsResultCallback;
import app.dating.screens.CriticalInfoRequest;
import app.dating.screens.UpdateCheckRequest;
import actions.PeopleRequest;
import actions.PeopleResponseListener;
import actions.PrivacyAcceptListener;
import actions.PrivacyDeclineListener;
import actions.TokenListener;
import actions.TurnOnLocationListener;

import adapters.MainPagerAdapter;

import com.google.android.gms.ads.AdRequest;

import adslog.AdsLog;

import apiclient.ApiClientImpl;
import apiclient.ClientCallbacks;

import apprating.AppRater;

import availability.ApiAvailability;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.collection.ArrayMap;

import com.android.volley.AuthFailureError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galnefen.model.MyStringRequest;
import com.galnefen.util.MyApp;
import com.galnefen.views.NonSwipeableViewPager;
import com.sweetMeet.R;

import com.google.android.gms.common.internal.Preconditions;
import common.ClientSettings;

import androidx.core.app.ActivityCompat;
import compat.SixMonthsProductObserver;

import databinding.ActivityMainBinding;

import androidx.appcompat.app.AlertDialog;


import app.profile.ProfileFragment;
import fragments.SecondTabFragment;
import app.profile.StatusesFragment;
import app.profile.SwipeFragment;

import handlers.RequestErrorListener;
import handlers.WeeklyProductObserver;

import util.MessageDialog;
import util.RequestHelper;
import util.UserSession;

import iid.InstanceIdProvider;

import internal.AdapterCreator;
import internal.AdapterManager;
import internal.AdsFlag;
import internal.AdsFlags;
import internal.AdsInitializer;
import internal.FlagRegistry;
import internal.InitCallback;
import internal.InitStatusProvider;
import internal.ListenerNotifier;
import internal.LogSink;
import internal.MainThread;
import internal.TokenRunnable;

import listeners.LocationUpdateResponseListener;
import listeners.UpdateCheckResponseListener;
import listeners.YearlyProductObserver;

import location.FusedApi;
import location.FusedLocationClient;
import location.LastLocationCall;
import location.LocationApis;
import location.LocationUpdatesCallback;
import location.SettingsRequest;

import locationsettings.CheckSettingsCall;

import com.android.volley.Request;
import network.TimeoutRetryPolicy;

import observers.MessagePopupResponseListener;
import observers.MonthlyProductObserver;

import androidx.core.content.ContextCompat;

import playcore.ComponentToggle;

import playlog.PlayLogger;

import rating.RatingDialog;
import rating.RatingOptions;

import ratingprefs.RatingPrefs;

import responses.CountResponseListener;

import review.ReviewClient;
import review.ReviewRequestRunnable;
import review.ReviewUnavailableException;

import reviewtask.ReviewClientHolder;

import reviewtasks.CallbackExecutor;
import reviewtasks.CallbackExecutors;
import reviewtasks.CompletionEntry;
import reviewtasks.ReviewTask;
import reviewtasks.ReviewTaskSource;

import settingsapi.SettingsApiImpl;

import signin.SignInApis;
import signin.SignInClientFactory;
import signin.SignInSettings;

import support.SharedCallback;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.dynamic.ObjectWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

// This activity loads the 4 fragments for the bottom navbar activity
// It handles location checks. It obtains the user location and sends it to the server
public class MainActivity extends MyBaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Set only on the logged-in path of onCreate, so every later method that reads it assumes
     * onCreate got past the login check.
     */
    public ActivityMainBinding binding;
    /**
     * Looked up again after the binding is built. It is hidden for subscribers, but an ad request
     * is still made on it.
     */
    public AdView adView;
    /**
     * Created lazily by the location dialog's OK button and reused after that: because of the null
     * check there, a second tap connects no second client.
     */
    public ApiClientImpl apiClient;
    public LocationUpdatesCallback locationCallback;
    /**
     * Written by startLocationUpdates; the OK handler of the location dialog builds its own local
     * request instead of using this one.
     */
    public LocationRequest locationRequest;
    /**
     * Must be set before requestLastLocation runs; startLocationUpdates assigns it before either
     * branch that calls that method.
     */
    public FusedLocationClient fusedLocationClient;
    public ProfileNavigationReceiver profileReceiver;
    public double latitude = 0.0;
    public double longitude = 0.0;
    /**
     * Assigned next to locationManager in startLocationUpdates, so onDestroy's null check on the
     * manager also guarantees this listener exists when updates are removed.
     */
    public LocationUpdateListener locationListener;
    public LocationManager locationManager;
    public ProgressDialog progressDialog;


    // Main onCreate method. Called when user enters the main app
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession.setStatusBarColor(this, getResources().getColor(R.color.colorWindowBg));
        // Without a stored login the activity opens FirstTimeSeeActivity and finishes. None of the
        // later setup runs, which is why onDestroy checks its fields for null.
        if (!UserSession.isLoggedIn(getBaseContext())) {
            Context context = getBaseContext();
            Intent intent = new Intent(context, FirstTimeSeeActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Built non-cancelable here, so once shown it can only be closed from code.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Bind the layout, failing on the first required view that is missing
            View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
            BottomNavigationView bottomNav = null;
            View navSeparator = null;
            Toolbar toolbar = null;
            NonSwipeableViewPager viewPager = null;
            // missingId stays 0 only when every view is found. The else-if chain stops at the
            // first null, so the error names the earliest missing view in this order.
            int missingId = 0;
            // The banner and the app bar are only checked for existence; the binding keeps the
            // root and the other four views.
            if ((AdView) ViewBindings.findChildViewById(rootView, R.id.adView_banner) == null) {
                missingId = R.id.adView_banner;
            } else if ((AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.app_bar) == null) {
                missingId = R.id.app_bar;
            } else if ((bottomNav = (BottomNavigationView) ViewBindings.findChildViewById(rootView, R.id.bottomNav)) == null) {
                missingId = R.id.bottomNav;
            } else if ((navSeparator = ViewBindings.findChildViewById(rootView, R.id.nav_separator)) == null) {
                missingId = R.id.nav_separator;
            } else if ((toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar)) == null) {
                missingId = R.id.toolbar;
            } else if ((viewPager = (NonSwipeableViewPager) ViewBindings.findChildViewById(rootView, R.id.view_pager)) == null) {
                missingId = R.id.view_pager;
            }
            if (missingId != 0) {
                // Thrown in the same form generated view binding uses. For example, a layout
                // without the toolbar fails here with a message ending in the toolbar's full
                // resource name.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(missingId)));
            }
            binding = new ActivityMainBinding((RelativeLayout) rootView, bottomNav, navSeparator, toolbar, viewPager);
            // The layout goes on screen before the toolbar becomes the action bar, so later
            // getSupportActionBar calls, as in openProfileTab, return this toolbar.
            setContentView((RelativeLayout) rootView);

            setSupportActionBar(binding.toolbar);


            // List order fixes the page indices 0 to 3. onNavigationItemSelected, openProfileTab
            // and onBackPressed use these indices directly, so reordering here means changing them
            // too.
            ArrayList<Fragment> fragments = new ArrayList<>();
            fragments.add(new SwipeFragment());
            fragments.add(new SecondTabFragment());
            fragments.add(new StatusesFragment());
            fragments.add(new ProfileFragment());

            FragmentManager fragmentManager = getSupportFragmentManager();
            MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(fragments, fragmentManager);
            binding.viewPager.setAdapter(mainPagerAdapter);
            // With four pages the farthest page is three away, so a limit of 4 keeps every
            // fragment alive instead of letting the pager destroy the views of distant tabs.
            binding.viewPager.setOffscreenPageLimit(4);

            // The activity handles bar taps itself through onNavigationItemSelected, which turns
            // the tapped item into a page index.
            binding.bottomNav.setOnNavigationItemSelectedListener(this);
            // Keeps the bottom bar on the shown page when code or Back changes it
            binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // getItem(position) assumes the bottom menu has at least four items in the
                    // same order as the pages; a shorter menu would throw here.
                    binding.bottomNav.getMenu().getItem(position).setChecked(true);
                }
            });

            // Initialize the Mobile Ads SDK
            AdsInitListener initListener = new AdsInitListener();
            AdsInitializer adsInitializer = AdsInitializer.getInstance();
            // The lock separates three states: if an initialization is running, the listener is
            // only queued; if it has finished, the status is read; otherwise this call starts it.
            synchronized (adsInitializer.lock) {
                if (adsInitializer.initializing) {
                    AdsInitializer.getInstance().listeners.add(initListener);
                } else if (adsInitializer.initialized) {
                    adsInitializer.getStatus();
                } else {
                    // Set before the calls below, so any other caller that takes the lock
                    // meanwhile only queues its listener instead of starting a second
                    // initialization.
                    adsInitializer.initializing = true;
                    AdsInitializer.getInstance().listeners.add(initListener);
                    try {
                        // The adapter manager is a lazily created singleton, so a later
                        // initialization reuses the same instance.
                        if (AdapterManager.instance == null) {
                            AdapterManager.instance = new AdapterManager();
                        }
                        AdapterManager.instance.initialize(this, null);
                        adsInitializer.ensureClient(this);
                        adsInitializer.client.setInitCallback(new InitCallback(adsInitializer));
                        adsInitializer.client.setAdapterCreator(new AdapterCreator());
                        adsInitializer.client.initialize();
                        adsInitializer.client.preloadAdapters(null, ObjectWrapper.wrap(null));
                        Objects.requireNonNull(adsInitializer.configuration);
                        Objects.requireNonNull(adsInitializer.configuration);
                        AdsFlags.initialize(this);
                        AdsFlag initFlag = AdsFlags.INIT_FLAG;
                        // When the init flag reads false and the version string does not end in
                        // "0", initialization reporting is given up for this session. A fixed
                        // status is stored and the listener is told through the main-thread
                        // handler instead of waiting for the client.
                        if (!FlagRegistry.instance.reader.read(initFlag).booleanValue()
                                && !adsInitializer.getVersionString().endsWith("0")) {
                            AdsLog.warn("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            adsInitializer.status = new InitStatusProvider(adsInitializer, 1);
                            MainThread.handler.post(new ListenerNotifier(adsInitializer, initListener, 0));
                        }
                    } catch (RemoteException e) {
                        LogSink logSink = AdsLog.logger;
                    }
                }
            }


            adView = (AdView) findViewById(R.id.adView_banner);
            // Subscribers get the banner hidden; the load below still runs on the hidden view.
            if (UserSession.isSubscribed(MainActivity.this)) {
                adView.setVisibility(View.GONE);
            }

            // Set an AdListener for the AdView
            adView.setAdListener(new BannerAdListener());
            // Create an Ad Request
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Build the ad request
            AdRequest adRequest = adRequestBuilder.build();
            // Load Ad.
            adView.loadAd(adRequest);

            // Create channel to show notifications.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 on, notifications need a channel. Creating one whose id already
                // exists keeps the importance the user may have changed, so repeating this on
                // every launch leaves user settings as they are.
                String channelId = getString(R.string.default_notification_channel_id);
                String channelName = getString(R.string.default_notification_channel_name);
                NotificationManager notificationManager =
                        getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW));
            }

            // Read the data that came with the launch intent
            if (getIntent().getExtras() != null) {
                for (String key : getIntent().getExtras().keySet()) {
                    Object value = getIntent().getExtras().get(key);
                }
            }


            // Ask the server whether a newer version is out
            RequestHelper.getInstance(getApplicationContext()).addToRequestQueue(new UpdateCheckRequest(this,
                    new UpdateCheckResponseListener(this), new RequestErrorListener(this, "https://backend.example/api/date/app.php")));

            // Default topic
            FirebaseMessaging.getInstance().subscribeToTopic("genesis").addOnCompleteListener(new DefaultTopicListener(this));
            // Country topic; the country code is sent to the server once
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The network country code is used directly as a topic name and as the value sent to
            // the server.
            String countryISO = telephonyManager.getNetworkCountryIso();
            if (countryISO != null) {
                // MainCheckListener receives the ISO code so it can handle the subscribe result
                // for that topic.
                FirebaseMessaging.getInstance().subscribeToTopic(countryISO).addOnCompleteListener(new MainCheckListener(this, countryISO));

                // The request is made only while the stored code is empty; once any code has been
                // saved, later launches skip it.
                if (UserSession.getString(getBaseContext(), "TELEPHONEY_COUNTRY_CODE", "").equals(""))   {

                    CountryCodeListener success = new CountryCodeListener(this, countryISO);
                    RequestErrorListener error = new RequestErrorListener(this, "https://app-backend.example/api/date/app.php");
                    CountryCodeRequest request = new CountryCodeRequest(this, success, error, countryISO);
                    RequestHelper.getInstance(this.getApplicationContext()).addToRequestQueue(request);

                }
            }
            // Only genders 1 and 2 map to a topic. For example, gender 2 subscribes to "gender_2",
            // while 0 or any other value subscribes to nothing.
            int gender = UserSession.getGender(getBaseContext());
            String topic = null;
            if (gender == 1) topic = "gender_" + gender;
            else if (gender == 2) topic = "gender_" + gender;
            if (topic != null) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new MainSignOutListener(this, topic));
            }

            // Fetch the messaging token
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            InstanceIdProvider instanceIdProvider = messaging.instanceIdProvider;
            Task<String> tokenTask;
            // Either path yields a Task of the token string, so TokenListener is attached the same
            // way in both cases.
            if (instanceIdProvider != null) {
                tokenTask = instanceIdProvider.getTokenTask();
            } else {
                // Without an instance-id provider, TokenRunnable runs on the messaging executor
                // and completes this source; its task stands in for the provider's task.
                TaskCompletionSource<String> tokenSource = new TaskCompletionSource<>();
                messaging.executor.execute(new TokenRunnable(messaging, tokenSource, 3));
                tokenTask = tokenSource.getTask();
            }
            tokenTask.addOnCompleteListener(new TokenListener(this));

            // Check for privacy policy dialog
            if (!Boolean.parseBoolean(UserSession.getString(getBaseContext(), "HAS_ACCEPTED_PRIVACY_POLICY", "false"))) {
                String privacyPolicyUrl = UserSession.getPrivacyPolicyUrl(getBaseContext());
                SpannableString s = new SpannableString("abc");
                Linkify.addLinks(s, Linkify.ALL);
                MessageDialog messageDialog = new MessageDialog(MainActivity.this);
                // Not cancelable, so the dialog closes only through the accept or decline button.
                messageDialog.setCancelable(false);
                messageDialog.setTitle(getString(R.string.app_name) + " Privacy Policy");
                messageDialog.setMessage("Welcome to " + getString(R.string.app_name) + ". By continuing you agree to the " + getString(R.string.app_name) + " <a href=\"" + privacyPolicyUrl + "\">privacy policy</a>.");
                messageDialog.setPositiveButton(getString(R.string.accept), new PrivacyAcceptListener(this));
                messageDialog.setNegativeButton(getString(R.string.decline), new PrivacyDeclineListener(this));
                AlertDialog alertDialog = messageDialog.show();
                try {
                    // Looked up after show(), because the dialog's views exist only once it is
                    // shown. The movement method lets the link in the message respond to taps.
                    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                }
            }

            // Observe the subscription products
            ((MyApp) getApplication()).billing.getProduct("weekly").observe(MainActivity.this, new WeeklyProductObserver(this));
            ((MyApp) getApplication()).billing.getProduct("monthly").observe(MainActivity.this, new MonthlyProductObserver(this));
            ((MyApp) getApplication()).billing.getProduct("3_months").observe(MainActivity.this, new SharedCallback(this));
            ((MyApp) getApplication()).billing.getProduct("6_months").observe(MainActivity.this, new SixMonthsProductObserver(this));
            ((MyApp) getApplication()).billing.getProduct("1_year").observe(MainActivity.this, new YearlyProductObserver(this));


            // Configure the app rating prompt and show it when it is due
            AppRater appRater = new AppRater(MainActivity.this);
            // These thresholds are rewritten on every launch, each through its own editor: 5
            // launches and 7 days before the first prompt, and 5 launches and 10 days before it
            // appears again.
            appRater.activity.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).edit()
                    .putInt("minimum_launch_times", 5).apply();
            appRater.activity.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).edit()
                    .putInt("minimum_days", 7).apply();
            appRater.activity.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).edit()
                    .putInt("minimum_launch_times_to_show_again", 5).apply();
            appRater.activity.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).edit()
                    .putInt("minimum_days_to_show_again", 10).apply();
            RatingOptions ratingOptions = appRater.options;
            Objects.requireNonNull(ratingOptions);
            ratingOptions.threshold = 9;
            Context raterContext = appRater.activity;
            // Enables the Play Core dialog wrapper activity in the package manager before any
            // review is requested.
            ComponentToggle.setState(raterContext.getPackageManager(),
                    new ComponentName(raterContext.getPackageName(),
                            "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
            Context appContext = raterContext.getApplicationContext();
            // Uses the application context when there is one, so the review client does not hold
            // on to the activity.
            ReviewClient reviewClient = new ReviewClient(appContext != null ? appContext : raterContext);
            appRater.reviewHolder = new ReviewClientHolder(reviewClient);
            appRater.options.useInAppReview = true;
            // If a rating dialog with this tag is already attached, for example after a
            // configuration change, the whole count-and-check step is skipped, including the
            // launch count increment.
            if (appRater.activity.getSupportFragmentManager().findFragmentByTag("AwesomeAppRatingDialog") == null) {
                Objects.requireNonNull(appRater.options);
                AppCompatActivity raterActivity = appRater.activity;
                // Counts this launch before the test: a stored count of 4 becomes 5 and is written
                // back, so a 5-launch minimum is met on this same launch.
                int launchTimes = RatingPrefs.getLaunchTimes(raterActivity) + 1;
                SharedPreferences.Editor launchEditor = RatingPrefs.getPreferences(raterActivity).edit();
                launchEditor.putInt("launch_times", launchTimes);
                launchEditor.apply();
                SharedPreferences ratingPrefs = RatingPrefs.getPreferences(raterActivity);
                boolean agreed = ratingPrefs.getBoolean("dialog_agreed", false);
                boolean doNotShowAgain = ratingPrefs.getBoolean("dialog_do_not_show_again", false);
                long firstTimestamp = ratingPrefs.getLong("timestamp", -1L);
                // With no timestamp yet, the current time is stored, so days are counted from this
                // first launch and the first check sees 0 days.
                if (firstTimestamp == -1L) {
                    firstTimestamp = System.currentTimeMillis();
                    SharedPreferences.Editor timestampEditor = ratingPrefs.edit();
                    timestampEditor.putLong("timestamp", firstTimestamp);
                    timestampEditor.apply();
                }
                boolean showLater = ratingPrefs.getBoolean("dialog_show_later", false);
                // toDays truncates, so 47 hours since the first timestamp counts as 1 day and
                // fails a 3-day minimum.
                long daysPassed = TimeUnit.MILLISECONDS.toDays(
                        new Date(System.currentTimeMillis()).getTime() - new Date(firstTimestamp).getTime());
                boolean showRating;
                // After show-later, the show-again keys apply, with defaults of 14 days and 5
                // launches when they are missing. Otherwise the first-time keys apply, with
                // defaults of 3 days and 5 launches. Either agreement or do-not-show-again blocks
                // both.
                if (showLater) {
                    showRating = !agreed && !doNotShowAgain
                            && daysPassed >= ratingPrefs.getInt("minimum_days_to_show_again", 14)
                            && RatingPrefs.getLaunchTimes(raterActivity) >= ratingPrefs.getInt("minimum_launch_times_to_show_again", 5);
                } else {
                    showRating = !agreed && !doNotShowAgain
                            && daysPassed >= ratingPrefs.getInt("minimum_days", 3)
                            && RatingPrefs.getLaunchTimes(raterActivity) >= ratingPrefs.getInt("minimum_launch_times", 5);
                }
                if (showRating) {
                    RatingOptions options = appRater.options;
                    if (options.useInAppReview) {
                        // Ask Google Play for the in-app review flow
                        ReviewClientHolder reviewHolder = appRater.reviewHolder;
                        ReviewTask reviewTask;
                        if (reviewHolder == null) {
                            reviewTask = null;
                        } else {
                            ReviewClient holderClient = (ReviewClient) reviewHolder.client;
                            PlayLogger playLogger = ReviewClient.logger;
                            playLogger.log(Log.INFO, "requestInAppReview (%s)", new Object[]{holderClient.packageName});
                            // Without a bound service, the task fails at once with
                            // ReviewUnavailableException and no request is sent.
                            if (holderClient.service == null) {
                                playLogger.log(Log.ERROR, "Play Store app is either not installed or not the official version",
                                        new Object[0]);
                                ReviewUnavailableException unavailable = new ReviewUnavailableException();
                                reviewTask = new ReviewTask<>();
                                reviewTask.setException(unavailable);
                            } else {
                                ReviewTaskSource taskSource = new ReviewTaskSource();
                                // The runnable is given the source to complete; the task taken
                                // from that source is what the listener below waits on.
                                holderClient.service.run(new ReviewRequestRunnable(holderClient, taskSource, taskSource));
                                reviewTask = (ReviewTask) taskSource.task;
                            }
                        }
                        // flushListeners runs right after the entry is added, so a task completed
                        // earlier, such as the failed one above, can still report to the new
                        // listener on the main executor.
                        if (reviewTask != null) {
                            SharedCallback reviewListener = new SharedCallback(appRater);
                            CallbackExecutor mainExecutor = CallbackExecutors.MAIN;
                            reviewTask.listeners.add(new CompletionEntry<>(mainExecutor, reviewListener));
                            reviewTask.flushListeners();
                        }
                    } else {
                        RatingDialog.Companion companion = RatingDialog.Companion;
                        RatingDialog ratingDialog = new RatingDialog();
                        Bundle dialogArgs = new Bundle();
                        // Options travel as a Serializable argument, so the dialog can read them
                        // again after the fragment is recreated.
                        dialogArgs.putSerializable("DialogOptions", options);
                        ratingDialog.setArguments(dialogArgs);
                        ratingDialog.show(appRater.activity.getSupportFragmentManager(), "AwesomeAppRatingDialog");
                    }
                }
            }
            // With location enabled in the session, updates start at once; otherwise the user must
            // first accept the explanation dialog below.
            if (UserSession.isLocationEnabled(getBaseContext())) {
                startLocationUpdates();
            } else {
                MessageDialog locationMsgDialog = new MessageDialog(MainActivity.this);
                locationMsgDialog.setCancelable(false);
                locationMsgDialog.setTitle("Location");
                locationMsgDialog.setMessage(getString(R.string.app_name) + " needs your device location in order find local matches in your area. It can not do this without detecting the location. Tap 'OK' button to activate your device location.");
                // OK builds and connects the location-services client once, then asks whether the
                // device settings meet a high-accuracy request.
                locationMsgDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();

                    MainActivity activity = MainActivity.this;
                    if (activity.apiClient == null) {
                        // Build a client for the location services API
                        Set scopes = new HashSet<>();
                        Set impliedScopeSet = new HashSet<>();
                        ArrayMap clientSettingsApis = new ArrayMap<>();
                        ArrayMap apis = new ArrayMap<>();
                        int availabilityVersion = ApiAvailability.VERSION;
                        ApiAvailability availability = ApiAvailability.INSTANCE;
                        SignInClientFactory signInFactory = SignInApis.CLIENT_FACTORY;
                        ArrayList<GoogleApiClient.ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
                        ArrayList<GoogleApiClient.OnConnectionFailedListener> failedListeners = new ArrayList<>();
                        Looper mainLooper = activity.getMainLooper();
                        String appPackageName = activity.getPackageName();
                        String className = activity.getClass().getName();
                        Api locationApi = LocationApis.API;
                        // Each precondition throws at once with its message if the location API or
                        // its client builder is missing.
                        Preconditions.checkNotNull(locationApi, "Api must not be null");
                        apis.put(locationApi, null);
                        Api.BaseClientBuilder baseBuilder = locationApi.clientBuilder;
                        Preconditions.checkNotNull(baseBuilder, "Base client builder must not be null");
                        // Implied scopes go into both sets, so the two sets stay equal unless
                        // something else adds to scopes; the check after the loop compares them.
                        List impliedScopes = baseBuilder.getImpliedScopes(null);
                        impliedScopeSet.addAll(impliedScopes);
                        scopes.addAll(impliedScopes);
                        connectionCallbacks.add(new ApiConnectionCallbacks(activity));
                        failedListeners.add(new ApiConnectionFailedListener(activity));
                        Preconditions.checkArgument(!apis.isEmpty(), "must call addApi() to add at least one API");
                        SignInSettings defaultSignIn = SignInSettings.DEFAULT;
                        Api<SignInSettings> signInApi = SignInApis.API;
                        // Unless the sign-in API was added to apis, the default sign-in settings
                        // are used.
                        SignInSettings signInSettings = apis.containsKey(signInApi)
                                ? (SignInSettings) apis.getOrDefault(signInApi, null) : defaultSignIn;
                        ClientSettings clientSettings = new ClientSettings(null, scopes, clientSettingsApis,
                                appPackageName, className, signInSettings);
                        Map optionalApiSettings = clientSettings.optionalApiSettings;
                        ArrayMap requiredFlags = new ArrayMap<>();
                        ArrayMap clients = new ArrayMap<>();
                        ArrayList<ClientCallbacks> callbackBridges = new ArrayList<>();
                        Iterator iterator = apis.keySet().iterator();
                        Api signInProvider = null;
                        int hasSignInOptions = 0;
                        // Builds one client per added API, keyed by the API's client key, and
                        // gives each a callback bridge.
                        while (true) {
                            Iterator keyIterator = iterator;
                            if (!keyIterator.hasNext()) {
                                break;
                            }
                            Api api = (Api) keyIterator.next();
                            Object apiOptions = apis.getOrDefault(api, null);
                            // The required flag is true when optionalApiSettings holds an entry
                            // for the API; the same flag goes into the bridge and into
                            // requiredFlags.
                            boolean required = optionalApiSettings.get(api) != null;
                            requiredFlags.put(api, required);
                            ClientCallbacks bridge = new ClientCallbacks(api, required);
                            callbackBridges.add(bridge);
                            Api.AbstractClientBuilder clientBuilder = api.clientBuilder;
                            Objects.requireNonNull(clientBuilder, "null reference");
                            Api.Client apiClientInstance = clientBuilder.buildClient(activity, mainLooper,
                                    clientSettings, apiOptions, bridge, bridge);
                            clients.put(api.clientKey, apiClientInstance);
                            // For a priority-1 builder, this records whether options were
                            // supplied; with a sign-in provider present, that combination throws
                            // below.
                            if (clientBuilder.getPriority() == 1) {
                                hasSignInOptions = apiOptions != null ? 1 : 0;
                            }
                            // At most one API may provide sign-in; a second one throws with both
                            // API names.
                            if (apiClientInstance.providesSignIn()) {
                                if (signInProvider != null) {
                                    throw new IllegalStateException(api.getName() + " cannot be used with " + signInProvider.getName());
                                }
                                signInProvider = api;
                            }
                        }
                        if (signInProvider != null) {
                            if (hasSignInOptions != 0) {
                                throw new IllegalStateException("With using " + signInProvider.getName()
                                        + ", GamesOptions can only be specified within GoogleSignInOptions.Builder");
                            }
                            // With a sign-in provider, any scope beyond the implied ones fails
                            // this check with the provider's name.
                            Preconditions.checkState(scopes.equals(impliedScopeSet),
                                    "Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.",
                                    signInProvider.getName());
                        }
                        // The mode is chosen from all built clients and passed to ApiClientImpl.
                        int signInMode = ApiClientImpl.selectSignInMode(clients.values(), true);
                        ReentrantLock lock = new ReentrantLock();
                        ApiClientImpl newClient = new ApiClientImpl(activity, lock, mainLooper, clientSettings,
                                availability, signInFactory, requiredFlags, connectionCallbacks, failedListeners,
                                clients, -1, signInMode, callbackBridges);
                        Set<GoogleApiClient> allClients = GoogleApiClient.getAllClients();
                        // The global client set is shared, so adding to it holds the set's
                        // monitor.
                        synchronized (allClients) {
                            allClients.add(newClient);
                        }
                        // Stored before connect(), so a later OK tap skips the build above and the
                        // settings check below uses this client.
                        activity.apiClient = newClient;
                        newClient.connect();
                    }

                    // Worked numbers: 3000 / 6.0 = 500.0, cast to 500. That value applies only
                    // while no fastest interval was set explicitly, and the explicit 2000 below then
                    // replaces it and marks it explicit.
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
                    // checkInterval validates each value before it is assigned, so an invalid
                    // interval fails before it reaches the request.
                    LocationRequest.checkInterval(3000L);
                    locationRequest.interval = 3000L;
                    if (!locationRequest.explicitFastestInterval) {
                        locationRequest.fastestInterval = (long) (3000L / 6.0);
                    }
                    LocationRequest.checkInterval(2000L);
                    locationRequest.explicitFastestInterval = true;
                    locationRequest.fastestInterval = 2000L;

                    ArrayList<LocationRequest> locationRequests = new ArrayList<>();
                    locationRequests.add(locationRequest);

                    SettingsApiImpl settingsApi = LocationApis.SETTINGS_API;
                    ApiClientImpl settingsClient = activity.apiClient;
                    SettingsRequest settingsRequest = new SettingsRequest(locationRequests, true, false, null);
                    Objects.requireNonNull(settingsApi);
                    // The check is queued on the client stored in apiClient, and
                    // LocationSettingsResultCallback receives its outcome.
                    settingsClient.enqueue(new CheckSettingsCall(settingsClient, settingsRequest))
                            .setResultCallback(new LocationSettingsResultCallback(activity));
                });
                // Closing only finishes the activity; no location work is started.
                locationMsgDialog.setNegativeButton(getString(R.string.close_app), (dialog, which) -> {
                    dialog.dismiss();
                    MainActivity.this.finish();
                });
                locationMsgDialog.show();
            }

            // Register the broadcast receiver that listens for navigation to the profile tab
            profileReceiver = new ProfileNavigationReceiver();
            IntentFilter intentProfileFilter = new IntentFilter("ACTION_NAVIGATE_TO_PROFILE");
            LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(profileReceiver, intentProfileFilter);
        }
    }

    // Location receiver
    public final class LocationUpdateListener implements LocationListener {

        /**
         * Reverse-geocodes each fix to one address. If the lookup throws IOException or finds
         * nothing, the fix is dropped and no request is sent.
         */
        @Override
        public final void onLocationChanged(Location location) {


            // The default locale makes the geocoder return place names in the device's language.
            Geocoder geocoder = new Geocoder(MainActivity.this.getBaseContext(), Locale.getDefault());

            List<Address> addressList = null;

            try {
                addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            } catch (IOException e) {
                e.printStackTrace();
            }


            if (addressList != null && addressList.size() > 0) {
                // Locality can be null for some addresses and is passed on as it is, together with
                // the country fields of the same first address.
                String locality = addressList.get(0).getLocality();
                sendLocationToServer(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), locality, addressList.get(0).getCountryCode(), addressList.get(0).getCountryName());

            }
        }

        /**
         * Provider status changes need no action here; updates keep arriving through
         * onLocationChanged.
         */
        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onProviderDisabled(String provider) {
        }
    }

    // method that obtains user location lat and lng
    public final void startLocationUpdates() {

        // The listener and manager are created before the permission check, so both exist for
        // onRequestPermissionsResult and onDestroy even when permission has to be asked for first.
        locationListener = new LocationUpdateListener();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        FusedApi fusedApi = LocationApis.FUSED_API;
        // Also set before the check, because requestLastLocation is reached from both the granted
        // branch and the permission result.
        fusedLocationClient = new FusedLocationClient(this);
        LocationRequest request = new LocationRequest();
        locationRequest = request;
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
        Objects.requireNonNull(request);
        LocationRequest.checkInterval(500L);
        // 500 ms interval. While no fastest interval has been set explicitly, 500 / 6.0 = 83.33 is
        // truncated to 83.
        request.interval = 500L;
        if (!request.explicitFastestInterval) {
            request.fastestInterval = (long) (500L / 6.0);
        }
        locationCallback = new LocationUpdatesCallback() {
        };


        int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // The dialog appears only when both coarse and fine location are denied; if either is
        // granted, updates start right away.
        if (permission1 != PackageManager.PERMISSION_GRANTED && permission2 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission yet

            MessageDialog permissionMessageDialog = new MessageDialog(MainActivity.this);
            permissionMessageDialog.setCancelable(false);
            permissionMessageDialog.setTitle(R.string.permission);
            permissionMessageDialog.setMessage(R.string.location_request_detail);
            permissionMessageDialog.setPositiveButton(getString(R.string.allow), (dialog, which) -> {
                dialog.dismiss();
                // Request code 3 sends the answer to onRequestPermissionsResult, which treats that
                // code as this request.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 3);
            });
            permissionMessageDialog.setNegativeButton(getString(R.string.close_app), (dialog, which) -> {
                dialog.dismiss();
                Toast.makeText(MainActivity.this.getBaseContext(), R.string.required_permission_denied, Toast.LENGTH_LONG).show();
                // Refusing before the system prompt shows a toast and ends the activity without
                // asking the system at all.
                MainActivity.this.finish();
            });
            permissionMessageDialog.show();


        } else {
            // We have permission
            try {
                // Network provider with a 500 ms minimum time and 0 distance, so any movement can
                // be reported. An IllegalArgumentException, for example when the provider does not
                // exist, is logged and the last location is still requested.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        500L, 0.0F, locationListener);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            requestLastLocation();
        }


    }

    // Method that requests the last known location of the user
    public final void requestLastLocation() {
        // requireNonNull throws if startLocationUpdates has not run. The activity-scoped success
        // listener is removed when the activity stops, so a late result does not reach a stopped
        // screen.
        GoogleApi locationClient = fusedLocationClient;
        Objects.requireNonNull(locationClient);
        locationClient.doRead(new LastLocationCall()).addOnSuccessListener(this, new LastLocationListener(this));
    }

    // Send Users location to server api method
    public final void sendLocationToServer(String lat, String lng, String city, String countryCode, String countryName) {
        // Volley calls getParams when it builds the POST body, so the body uses the values
        // captured from this call's arguments.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, "https://app-backend.example/api/date/app.php", new LocationUpdateResponseListener(this),
                // Request error interface
                new RequestErrorListener(this, "https://app-backend.example/api/date/app.php")) {
            // Parameters of the location update
            @Override
            public final Map<String, String> getParams() throws AuthFailureError {
                // Starts from the session's base parameters and adds the action and location keys;
                // a null city or country is put in as null.
                HashMap<String, String> args = UserSession.getBaseParams(MainActivity.this.getBaseContext());
                args.put("action", "ACTION_UPDATE_USER_LOCATION");
                args.put("latitude", lat);
                args.put("longitude", lng);
                args.put("location", city);
                args.put("country_code", countryCode);
                args.put("country_name", countryName);


                return args;
            }


        };

        // Add request to the queue
        RequestHelper.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    // Receive Request Permission Results here in this method.
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 3 is the location permission request of this activity
        switch (requestCode) {
            case 3: {
                // Only the first result is checked, which is coarse location because it is listed
                // first in the request. An empty array, as when the request is interrupted, counts
                // as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    try {
                        // Same registration as the granted branch of startLocationUpdates; the
                        // manager and listener were set there before the permission request was
                        // made.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                500L, 0.0F, locationListener);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    requestLastLocation();
                }


                else {

                    // Permission denied: the app closes or the user opens the settings
                    MessageDialog permissionDeniedMessageDialog = new MessageDialog(MainActivity.this);
                    permissionDeniedMessageDialog.setCancelable(false);
                    permissionDeniedMessageDialog.setTitle("Permission Required");
                    permissionDeniedMessageDialog.setMessage(getString(R.string.app_name) + " needs location permission to show you people near you. It cannot work without location permission. <br>Since you have denied the permission, the app will be forced to close. You will need to Grant Location permission for the app to work.");
                    // Both buttons end the activity; the settings button opens this app's system
                    // details page first.
                    permissionDeniedMessageDialog.setPositiveButton("Close App", (dialog, which) -> {
                        dialog.dismiss();
                        MainActivity.this.finish();
                    });
                    permissionDeniedMessageDialog.setNegativeButton("Open Permission Settings", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        MainActivity.this.startActivity(intent);
                        dialog.dismiss();
                        MainActivity.this.finish();
                    });
                    permissionDeniedMessageDialog.show();


                }
                return;
            }

        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_feedback) {
            // Send to Email Feedback Button
            Context baseContext = getBaseContext();
            // A store install is assumed only when the installer is one of these two packages; a
            // null installer gives false.
            ArrayList<String> storeInstallers = new ArrayList<>(Arrays.asList("com.android.vending",
                    "com.google.android.feedback"));
            String installerPackageName = baseContext.getPackageManager()
                    .getInstallerPackageName(baseContext.getPackageName());
            boolean fromStore = installerPackageName != null && storeInstallers.contains(installerPackageName);
            // Support details are placed above a divider line so the user's message goes below it.
            String body = "App Version Code: 11\nEmail: " + UserSession.getEmail(getBaseContext())
                    + "\nApp: " + getString(R.string.app_name)
                    + "\nDevice: " + Settings.Secure.getString(getBaseContext().getContentResolver(), "android_id")
                    + "\nisSubscribed: " + UserSession.isSubscribed(getBaseContext())
                    + "\nfromStore: " + fromStore
                    + "\nisGBilling: " + UserSession.isGoogleBilling(getBaseContext())
                    + "\nnumGallery: " + UserSession.getGalleryCount(getBaseContext())
                    + "\nversionName: 4.1\nversionCode: 11"
                    + "\n\n\nWrite Below this line--------------------------\n\n\n";

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto URI limits the targets to email apps.
            emailIntent.setData(Uri.parse("mailto:"));
            String[] to = new String[]{"feedback@app-backend.example"};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - " + getBaseContext().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);

            try {
                startActivity(Intent.createChooser(emailIntent, "Send feedback email..."));
            } catch (ActivityNotFoundException e) {
                Intent emailSendIntent = new Intent(getBaseContext(), FeedbackActivity.class);
                startActivity(emailSendIntent);
            }

            return true;
        } else if (item.getItemId() == R.id.action_share) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String shareText = "Get the " + getString(R.string.app_name) + " app and start making new Lovely connections with Singles around town!\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Share App");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sendIntent, "Share Using..."));
            } catch (Exception e) {
                e.toString();
            }
            return true;
        } else if (item.getItemId() == R.id.action_logout) {
            // Logout only opens FirstTimeSeeActivity and finishes this activity.
            Context context = getBaseContext();
            Intent intent = new Intent(context, FirstTimeSeeActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        else if (item.getItemId() == R.id.action_subscribe){
            // The observer is added only when the weekly product has no observers, so repeated
            // taps do not stack observers.
            if (!((MyApp) getApplication()).billing.getProduct("weekly").hasObservers())    {
                ((MyApp) getApplication()).billing.getProduct("weekly").observe(this, new SubscriptionObserver());
            }
            // Boolean.TRUE.equals treats a null value as not subscribed.
            boolean isSubscribed = Boolean.TRUE.equals(((MyApp) getApplication()).billing.getProduct("weekly").getValue());

            return true;

        }
        else {
            // Items not handled above go to the superclass, which returns false when nothing
            // handles them.
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onBackPressed() {

        // Back leaves the activity only from the first page; from any other page it goes to page
        // 0, and the page-change listener then checks the first bar item.
        if (binding.viewPager.getCurrentItem() == 0) {

            super.onBackPressed();
        } else {
            binding.viewPager.setCurrentItem(0);
        }


    }

    /**
     * Handles only local broadcasts with the profile action; null intents, null actions and other
     * actions are ignored. Delivery comes on the main thread, so switching pages here is allowed.
     */
    public final class ProfileNavigationReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {


            if (intent != null && intent.getAction() != null) {

                switch (intent.getAction()) {
                    case "ACTION_NAVIGATE_TO_PROFILE":
                        openProfileTab();
                        return;


                }
            }

        }

    }

    // The bottom bar picks the page; its items are in the order of the fragment list built in onCreate.
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Chats, statuses and profile map to pages 1 to 3; any other id, including the first tab,
        // maps to page 0. Returning true shows the item as selected.
        int itemId = item.getItemId();
        binding.viewPager.setCurrentItem(itemId == R.id.nav_chats ? 1 : itemId == R.id.nav_statuses ? 2 : itemId == R.id.nav_profile ? 3 : 0);
        return true;
    }

    public final void openProfileTab() {
        // Only this path sets the profile title; choosing the tab from the bar leaves the title
        // unchanged.
        getSupportActionBar().setTitle(R.string.my_profile);
        // Page 3 is the profile fragment in the list built in onCreate; the page-change listener
        // then checks the matching bar item.
        binding.viewPager.setCurrentItem(3);
    }

    @Override
    public final void onResume() {
        // Runs on every return to the foreground, so the count, critical-info and people requests
        // are sent again each time.
        super.onResume();

        CountRequest request = new CountRequest(this, new CountResponseListener(this), new RequestErrorListener(this, "https://app-backend.example/api/date/app.php"));
        RequestHelper.getInstance(getApplicationContext()).addToRequestQueue(request);

        int socketTimeout = 12500;
        // This retry policy applies only to the critical-info request; the other requests keep
        // their own policies.
        TimeoutRetryPolicy policy = new TimeoutRetryPolicy(socketTimeout);
        Request<String> request2 = new CriticalInfoRequest(this, new MessagePopupResponseListener(this), new RequestErrorListener(this, "https://backend.example/api/date/app.php"));
        request2.setRetryPolicy(policy);
        RequestHelper.getInstance(getApplicationContext()).addToRequestQueue(request2);

        // If location services are off, ask the user to turn them on

        if (!UserSession.isLocationEnabled(getBaseContext())) {

            LocationManager lm = (LocationManager) getBaseContext().getSystemService(Context.LOCATION_SERVICE);
            // A provider query that throws leaves its flag false, so an error counts as that
            // provider being off.
            boolean gps_enabled = false;
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            boolean network_enabled = false;
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }
            // One provider being on is enough to skip the dialog.
            boolean isLocationServiceOn = gps_enabled || network_enabled;
            if (!isLocationServiceOn) {
                MessageDialog locationMsgDialog = new MessageDialog(MainActivity.this);
                locationMsgDialog.setCancelable(false);
                locationMsgDialog.setTitle(R.string.turn_on_location);
                locationMsgDialog.setMessage(R.string.turn_on_location_detail);
                locationMsgDialog.setPositiveButton(getString(R.string.turn_on), new TurnOnLocationListener(this));
                locationMsgDialog.setNegativeButton(getString(R.string.close_app), new CloseAppListener(this));
                locationMsgDialog.show();
            }
        }


        PeopleRequest request3 = new PeopleRequest(this, new PeopleResponseListener(this), new RequestErrorListener(this, "https://app-backend.example/api/date/app.php"));
        RequestHelper.getInstance(getApplicationContext()).addToRequestQueue(request3);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both are set up only on the logged-in path, and the updates only once location starts.
        if (profileReceiver != null) {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(profileReceiver);
        }
        if (locationManager != null) {
            // Uses the listener created beside the manager in startLocationUpdates, so no further
            // fixes reach this destroyed activity.
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true displays the inflated menu.
        return true;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a cancelled result for code 10000 is handled, by a toast and finishing; other codes
        // and results are ignored.
        if (requestCode == 10000)
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getBaseContext(), getString(R.string.app_name) + " requires location to work.", Toast.LENGTH_LONG).show();
                finish();
            }
    }


}
