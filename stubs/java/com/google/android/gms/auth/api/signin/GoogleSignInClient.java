// Stand-in for Google's sign-in client: no Google server is reachable, so sign-in yields the
// Google account present on this device, or fails when there is none.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public final Activity activity;

    public GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Account> signIn() {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
        if (accounts.length == 0) {
            return Tasks.forException(new ApiException(new Status(12501, "No Google account on this device")));
        }
        return Tasks.forResult(accounts[0]);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
