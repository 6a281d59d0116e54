// Stand-in for Firebase's auth client: no server is reachable, so the user is built from the
// device's Google account and kept here.
package com.google.firebase.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser signIn(Context context, Account account) {
        AccountManager manager = AccountManager.get(context);
        String photo = manager.getUserData(account, "photoUrl");
        currentUser = new FirebaseUser(account.name.contains("@") ? account.name : null,
                manager.getUserData(account, "displayName"), manager.getUserData(account, "phone"),
                photo == null ? null : Uri.parse(photo));
        return currentUser;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
