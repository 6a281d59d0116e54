/*
 * Shows a one-to-one chat whose messages stream live from a Firebase Realtime Database path. The
 * conversation id either arrives in the launching intent or is read from a cached or fetched
 * server response keyed by the other user's email. Once the id is known, fireBasePath is set,
 * initChatUi builds the adapter and the input handling, and a POST records when the conversation
 * was last opened. For users who are not subscribed, an interstitial is loaded on open and another
 * before leaving, with exitAfterAd choosing the ad unit and whether a failed load closes the
 * screen. An action card prompts users without a photo or gender to finish their profile.
 */
package com.galnefen

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.firebase.ui.database.ClassSnapshotParser
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.firebase.ui.database.SnapshotParser
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.galnefen.activities.ProfileOtherActivity
import com.galnefen.firebase_chat.NpaLinearLayoutManager
import com.galnefen.firebase_chat.model.FriendlyMessage
import com.galnefen.model.MyStringRequest
import com.sweetMeet.R
import com.sweetMeet.databinding.ActivityChatBinding
import util.MessageDialog
import util.RequestHelper
import util.UserSession
import updates.UpdateErrorListener
import updates.UpdateResponseListener
import org.json.JSONException
import org.json.JSONObject
import chat.ChooseGenderClickListener
import chat.ConversationRequest
import chat.ImagePickerContract
import chat.ImageSelectedCallback
import chat.PostLayoutRunnable
import chat.ProfileClickListener
import chat.AddPhotoClickListener
import chat.ReportOptionListener
import listeners.ImageClickListener
import listeners.SendClickListener
import responses.ConversationResponseListener
import errors.ConversationErrorListener

class ChatActivity : AppCompatActivity() {
    companion object {
        val TAG = ">>>" + ChatActivity::class.java.simpleName
    }

    var adView: AdView? = null
    var interstitialAd: InterstitialAd? = null
    lateinit var progressDialog: ProgressDialog
    /**
     * Set only by onBackPressed. While true, loadInterstitialAd uses the chat-end ad unit, and a
     * failed load finishes the activity instead of just clearing the ad.
     */
    var exitAfterAd = false
    lateinit var binding: ActivityChatBinding
    /**
     * Assigned before every initChatUi call, either in onCreate or in handleConversationResponse.
     * Because it is lateinit, reading it earlier through getFireBasePath throws.
     */
    private lateinit var fireBasePath: String
    /**
     * Stays null until a conversation id is known, so the lifecycle callbacks reach it only
     * through safe calls.
     */
    var adapter: FriendlyMessageAdapter? = null
    lateinit var layoutManager: NpaLinearLayoutManager
    /**
     * Registering in a field initializer happens before the activity is started, which the
     * Activity Result API requires.
     */
    val imagePickerLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ImagePickerContract(), ImageSelectedCallback(this))
    var conversationId: String? = null
    lateinit var databaseReference: FirebaseDatabase

    /*Entry Point when creating the chat activity*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Please wait...")


        UserSession.setLightStatusBar(this)
        UserSession.setStatusBarColor(this, resources.getColor(R.color.colorWindowBg))
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.getStringExtra("EXTRA_OTHER_PERSON_NAME") != null) {
            setTitle(intent.getStringExtra("EXTRA_OTHER_PERSON_NAME"))
        }
        val otherUserEmail = intent.getStringExtra("EXTRA_USER_EMAIL")
        // The listener receives the other user's email, which is null when the launching intent
        // lacks that extra.
        binding.toolbar.setOnClickListener(ProfileClickListener(this,otherUserEmail))
        setSupportActionBar(binding.toolbar)

        // Initialize UI Components.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The send button starts disabled with the disabled tint. The TextWatcher added in
        // initChatUi enables it once real text is typed.
        binding.sendButton.isEnabled = false
        binding.sendButton.setColorFilter(ContextCompat.getColor(baseContext, R.color.colorDisabledSendButton), android.graphics.PorterDuff.Mode.SRC_IN)
        conversationId = intent.getStringExtra("EXTRA_CONVERSATION_ID")


        /* Load Conversation and conversation ID */
        if (conversationId != null) {
            // An id from the intent opens the chat directly, with no lookup and no cache read.
            fireBasePath = "user_data/chats/$conversationId"
            initChatUi()
            updateConversationLastOpenTime()
        } else {
            val email: String? = intent.getStringExtra("EXTRA_USER_EMAIL")
            // With neither an id nor an email extra, nothing loads: adapter stays null and the
            // spinner state is left as laid out.
            if (email != null) {
                val keyGetConversationId = "RESPONSE_KEY_GET_CONVERSATION_ID_" + email
                // The cache key includes the email, so each partner has its own entry, for example
                // RESPONSE_KEY_GET_CONVERSATION_ID_ followed by that address.
                val myResponse: String? = UserSession.getResponse(baseContext, keyGetConversationId)

                /* Check if cached latest conversationId exists for current user */
                if (myResponse == null) {
                    // The spinner shows and the input row is hidden while the request runs.
                    // handleConversationResponse reverses both once the id is parsed.
                    binding.progressBar.visibility = View.VISIBLE
                    binding.linearLayout.visibility = View.GONE
                    val responseListener = ConversationResponseListener(this, email)
                    val errorListener = ConversationErrorListener(this, "https://dating-api.example/api/date/app.php")
                    val request = ConversationRequest(this, email, responseListener, errorListener)
                    RequestHelper.getInstance(applicationContext).addToRequestQueue(request)
                } else {
                    // A cached response is parsed synchronously, so the chat opens without a
                    // network round trip.
                    handleConversationResponse(myResponse, email)
                }
            }
        }
        // View.post queues PostLayoutRunnable on the UI thread until the container is attached, so
        // it runs after the layout rather than during onCreate.
        binding.adViewContainer.post(PostLayoutRunnable(this))
        // exitAfterAd is still false here, so this loads the chat-start unit, which is shown as
        // soon as it arrives.
        loadInterstitialAd()

        // The photo check comes first: a user with no photo and gender 0 sees only the add-photo
        // card.
        if (UserSession.getProfilePicUrl(baseContext) == "") {
            binding.titleActionCard.setText(R.string.you_have_no_photo)
            binding.txtDetailActionCard.setText(R.string.no_photo_detail_message)
            binding.btnSubmitActionCard.setText(R.string.add_photo)
            binding.btnSubmitActionCard.setOnClickListener(AddPhotoClickListener(this))
            binding.cardAction.visibility = View.VISIBLE
        } else if (UserSession.getGender(baseContext) == 0) {
            binding.titleActionCard.setText(R.string.no_gender)
            binding.txtDetailActionCard.setText(R.string.no_gender_detail_message)
            binding.btnSubmitActionCard.setText(R.string.choose_gender)
            binding.btnSubmitActionCard.setOnClickListener(ChooseGenderClickListener(this))
            binding.cardAction.visibility = View.VISIBLE
        } else {
            binding.cardAction.visibility = View.GONE
        }
    }

    /*** Functions that initialize functions of chatActivity ***/

    /* Initialize UI */
    fun initChatUi() {
        databaseReference = FirebaseDatabase.getInstance(
            FirebaseApp.getInstance(),
            "https://YOUR_PROJECT_ID-default-rtdb.asia-southeast1.firebasedatabase.app"
        )
        // The query targets the child at fireBasePath, for example user_data/chats/42 for
        // conversation 42.
        val ref = databaseReference.reference.child(getFireBasePath())
        // Each child snapshot under the chat path is mapped onto a FriendlyMessage by its class.
        val parser: SnapshotParser<FriendlyMessage> = ClassSnapshotParser(FriendlyMessage::class.java)
        val options: FirebaseRecyclerOptions<FriendlyMessage> =
            FirebaseRecyclerOptions.Builder<FriendlyMessage>()
                .setQuery(ref, parser).build()

        adapter = FriendlyMessageAdapter(options)
        binding.progressBar.visibility = View.INVISIBLE
        layoutManager = NpaLinearLayoutManager(this)
        // Filling from the bottom keeps the newest messages next to the input row when the list is
        // shorter than the screen.
        layoutManager.stackFromEnd = true
        binding.messageRecyclerView.layoutManager = layoutManager
        binding.messageRecyclerView.adapter = adapter
        // The observer is registered before startListening, so the first batch of inserted
        // messages already triggers the initial scroll.
        adapter!!.registerAdapterDataObserver(
            AutoScrollObserver(
                binding.messageRecyclerView,
                adapter!!,
                layoutManager
            )
        )

        // Enable SEND button if there is a valid message
        binding.messageEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                beforeCount: Int,
                count: Int
            ) {
                // Nothing, this method is not important in our case
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Whitespace alone does not count: "   " trims to empty and leaves the button
                // disabled, while " hi " enables it.
                if (charSequence.toString().trim().isNotEmpty()) {
                    binding.sendButton.isEnabled = true
                    binding.sendButton.setColorFilter(
                        ContextCompat.getColor(
                            baseContext,
                            R.color.colorEnabledSendButton
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                    )
                } else {
                    binding.sendButton.isEnabled = false
                    binding.sendButton.setColorFilter(
                        ContextCompat.getColor(
                            baseContext,
                            R.color.colorDisabledSendButton
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                    )
                }
            }

            override fun afterTextChanged(editable: Editable) {
                // Nothing, this method is not important in our case
            }
        })

        // Initialize the SEND button
        binding.sendButton.setOnClickListener(SendClickListener(this))
        binding.addMessageImageView.setOnClickListener(ImageClickListener(this))
        // This starts syncing with the database. onResume calls startListening again, which the
        // adapter tolerates as it resumes the same query.
        adapter!!.startListening()
    }

    fun loadInterstitialAd(){
        // Subscribers never load an interstitial, and onBackPressed lets them leave directly.
        if (!UserSession.isSubscribed(this)) {
            val adRequest = AdRequest.Builder().build()
            // The ad unit depends on exitAfterAd: the chat-end unit after a back press, otherwise
            // the chat-start unit.
            InterstitialAd.load(this, if (exitAfterAd) getString(R.string.ad_unit_id_interstitial_video_chat_end) else getString(R.string.ad_unit_id_interstitial_video_chat_start), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // On the exit path a failed load must not trap the user, so the activity
                    // closes. On the open path the ad is simply dropped.
                    if (exitAfterAd) {
                        finish()
                    } else {
                        interstitialAd = null
                    }
                }

                // The loaded ad is stored and shown immediately, with AdFullScreenCallback
                // attached first so it sees the show and dismiss events.
                override fun onAdLoaded(loadedInterstitialAd: InterstitialAd) {
                    interstitialAd = loadedInterstitialAd
                    loadedInterstitialAd.fullScreenContentCallback = AdFullScreenCallback(this@ChatActivity)
                    if (interstitialAd != null) {
                        interstitialAd!!.show(this@ChatActivity)
                    } else {
                        loadInterstitialAd()
                    }
                }

            })
        }
    }
    fun updateConversationLastOpenTime() {
        val responseListener = UpdateResponseListener(this)
        val errorListener = UpdateErrorListener(this, "https://dating-api.example/api/date/app.php")
        val updateLastOpenTimeRequest: MyStringRequest =
            object : MyStringRequest(Request.Method.POST, "https://dating-api.example/api/date/app.php", responseListener, errorListener) {
                @Throws(AuthFailureError::class)
                override fun getParams(): Map<String, String> {
                    // Starts from the session's base parameters and adds the action name and the
                    // conversation id.
                    val params = UserSession.getBaseParams(baseContext)
                    params["action"] = "ACTION_UPDATE_CONVERSATION_LAST_OPEN_TIME"
                    params["conversation_id"] = conversationId
                    return params
                }
            }
        RequestHelper.getInstance(applicationContext).addToRequestQueue(updateLastOpenTimeRequest)
    }

    /**
     * Expects a JSON object with a nested "conversation" object carrying "row_id". A missing key
     * or malformed text throws JSONException, which shows a toast and closes the screen.
     */
    fun handleConversationResponse(response: String, email: String?) {
        if (baseContext == null) {
            return
        }
        try {
            // Getting Single Request Response
            val jsonResponse = JSONObject(response)
            val conversation: JSONObject = jsonResponse.getJSONObject("conversation")
            conversationId = conversation.getString("row_id")
            // The path is set before initChatUi because that method reads it through
            // getFireBasePath.
            fireBasePath = "user_data/chats/$conversationId"
            initChatUi()
            binding.progressBar.visibility = View.GONE
            binding.linearLayout.visibility = View.VISIBLE
            updateConversationLastOpenTime()
        } catch (e: JSONException) {
            e.printStackTrace()
            Toast.makeText(baseContext, getString(R.string.unexpected_network_error), Toast.LENGTH_SHORT)
                .show()
            finish()
        }
    }
    override fun onResume() {
        super.onResume()
        // Null until the conversation id is resolved, so the first resume during an asynchronous
        // lookup does nothing.
        adapter?.startListening()
    }

    override fun onPause() {
        // Stopping before super.onPause halts database updates while the screen is not in the
        // foreground.
        adapter?.stopListening()
        super.onPause()
    }

    override fun onBackPressed() {
        if (UserSession.isSubscribed(this)){
            super.onBackPressed()
        }
        else{
            // Marks the exit path, so a freshly loaded ad uses the chat-end unit and a failed load
            // finishes the activity.
            exitAfterAd  = true
            if (interstitialAd != null) {
                // An ad kept from an earlier load is reused instead of loading the chat-end unit.
                interstitialAd!!.show(this)
            } else {
                loadInterstitialAd()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_chat, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            R.id.action_view_profile -> {
                val otherUserEmail = intent.getStringExtra("EXTRA_USER_EMAIL")
                val intent = Intent(baseContext, ProfileOtherActivity::class.java)
                // The profile screen receives the email under EXTRA_EMAIL, not under the
                // EXTRA_USER_EMAIL key this activity was launched with.
                intent.putExtra("EXTRA_EMAIL", otherUserEmail)
                startActivity(intent)
            }
            R.id.action_report_user -> {
                val builder = MessageDialog(this)
                builder.setTitle(R.string.title_report_user_or_content)
                    .setSingleChoiceItems(R.array.report_profile_array, -1, ReportOptionListener(this))
                builder.show()
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    fun getFireBasePath(): String {
        return fireBasePath
    }

    //handles click on go-back icon in action bar
    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow goes through onBackPressed, so it follows the same subscription
        // and ad rules as the hardware back button.
        onBackPressed()
        return true
    }

    /* Auto scroll to the latest chat */
    class AutoScrollObserver(
        val recyclerView: RecyclerView,
        val adapter: FriendlyMessageAdapter,
        val layoutManager: LinearLayoutManager
    ) :
        RecyclerView.AdapterDataObserver() {
        private val TAG = ">>>" + AutoScrollObserver::class.java.simpleName

        /**
         * Scrolls when nothing is fully visible (the first load) or when the insert lands at the
         * end while the user was viewing the previous last item. Because && binds tighter than ||,
         * the second case needs both of its conditions. Example: after an insert the count is 10,
         * positionStart is 9 and the last visible item is 8, so 9 >= 9 and 8 == 8, and the list
         * scrolls to 9. If the user had scrolled up so item 5 was last, nothing happens.
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            val friendlyMessageCount: Int = adapter.itemCount
            val lastVisiblePosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()

            // If the recycler view is initially being loaded or the user is at the bottom of the list, scroll
            // to the bottom of the list to show the newly added message.
            if (lastVisiblePosition == RecyclerView.NO_POSITION
                || positionStart >= friendlyMessageCount - 1 && lastVisiblePosition == positionStart - 1
            ) {
                recyclerView.scrollToPosition(positionStart)
            }
        }
    }
}
