/*
 * Lets a subscribed user contact another profile through WhatsApp and shows a non-subscriber an
 * upgrade dialog instead. For subscribers, the number is opened as a WhatsApp link, trying a fixed
 * list of app packages and then the phone dialer. ProfileLoadListener attaches it to the WhatsApp
 * button with the number from the profile response.
 */
package app.dating.screens;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galnefen.activities.ProfileOtherActivity;

import util.MessageDialog;
import util.UserSession;

public final class WhatsappOpenClickListener implements View.OnClickListener {
    public final ProfileOtherActivity activity;
    public final String phoneNumber;

    public WhatsappOpenClickListener(ProfileOtherActivity profileOtherActivity, String str) {
        this.activity = profileOtherActivity;
        this.phoneNumber = str;
    }

    @Override
    public final void onClick(View view) {
        // The subscription check runs on each click rather than once when the listener is built.
        if (!UserSession.isSubscribed(this.activity)) {
            MessageDialog messageDialog = new MessageDialog(this.activity);
            // With cancelable off, back and outside taps do nothing, and only Upgrade or Close
            // ends the dialog.
            messageDialog.setCancelable(false);
            messageDialog.setTitle("Error");
            messageDialog.setMessage("Upgrade to VIP to get in touch directly on Whatsapp");
            messageDialog.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // The dialog is closed with cancel rather than dismiss, so any cancel listener
                    // on it also runs.
                    UserSession.openSubscription(WhatsappOpenClickListener.this.activity);
                    dialogInterface.cancel();
                }
            });
            messageDialog.setNegativeButton("Close", new CancelDialogListener());
            messageDialog.show();
            // Non-subscribers stop here and no intent is started.
            return;
        }
        ProfileOtherActivity profileOtherActivity = this.activity;
        String number = this.phoneNumber;
        // The number is appended unchanged; spaces or a leading plus are not stripped here.
        Uri parse = Uri.parse("https://wa.me/" + number);
        // Try the WhatsApp variants one after another, then fall back to the dialer
        try {
            // setPackage limits the intent to one app, so startActivity throws
            // ActivityNotFoundException when that package is missing and the next catch tries the
            // following one. Five packages are tried, in the order written.
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.setPackage("com.yowhatsapp");
            profileOtherActivity.startActivity(intent);
        } catch (ActivityNotFoundException yoWhatsappMissing) {
            try {
                Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                intent2.setPackage("com.FmWhatsApp");
                profileOtherActivity.startActivity(intent2);
            } catch (ActivityNotFoundException fmWhatsappMissing) {
                try {
                    Intent intent3 = new Intent("android.intent.action.VIEW", parse);
                    intent3.setPackage("com.gbwhatsapp");
                    profileOtherActivity.startActivity(intent3);
                } catch (ActivityNotFoundException gbWhatsappMissing) {
                    try {
                        Intent intent4 = new Intent("android.intent.action.VIEW", parse);
                        intent4.setPackage("com.whatsapp");
                        profileOtherActivity.startActivity(intent4);
                    } catch (ActivityNotFoundException whatsappMissing) {
                        try {
                            Intent intent5 = new Intent("android.intent.action.VIEW", parse);
                            intent5.setPackage("com.whatsapp.w4b");
                            profileOtherActivity.startActivity(intent5);
                        } catch (ActivityNotFoundException businessMissing) {
                            // As a last resort this opens the dialer with the number filled in;
                            // with no dialer either, the tap does nothing.
                            try {
                                // The dial action only fills in the number without placing a call,
                                // so no call permission is needed.
                                Intent intent6 = new Intent("android.intent.action.DIAL");
                                intent6.setData(Uri.parse("tel:" + number));
                                profileOtherActivity.startActivity(intent6);
                            } catch (ActivityNotFoundException dialerMissing) {
                            }
                        }
                    }
                }
            }
        }
    }
}
