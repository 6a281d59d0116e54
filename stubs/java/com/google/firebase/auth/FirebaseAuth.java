// Stand-in for Firebase's auth client: no server is reachable, so the user is built from the
// device's Google account and kept here.
package com.google.firebase.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import od.h_2;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private h_2 currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized h_2 signIn(Context context, Account account) {
        AccountManager manager = AccountManager.get(context);
        String photo = manager.getUserData(account, "photoUrl");
        String uid = UUID.nameUUIDFromBytes(account.name.getBytes(StandardCharsets.UTF_8)).toString();
        currentUser = new h_2(uid, account.name.contains("@") ? account.name : null,
                manager.getUserData(account, "displayName"), manager.getUserData(account, "phone"),
                photo == null ? null : Uri.parse(photo));
        return currentUser;
    }

    public synchronized h_2 getCurrentUser() {
        return currentUser;
    }

    /** Signs out. */
    public synchronized void g() {
        currentUser = null;
    }
}
