/*
 * On a dialog button click, closes the dialog and ends sign-in with RESULT_OK and a false success
 * extra.
 */
package app.dating.screens;

import android.content.DialogInterface;
import android.content.Intent;

public final class SignInCancelListener implements DialogInterface.OnClickListener {
    public final SignInActivity signInActivity;

    public SignInCancelListener(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        SignInActivity signInActivity = this.signInActivity;
        // The result has to be set before finish, or the caller does not receive it.
        signInActivity.setResult(SignInActivity.RESULT_OK, new Intent().putExtra("EXTRA_IF_SIGN_IN_RESULT_WAS_SUCCESSFULL", false));
        signInActivity.finish();
    }
}
