/*
 * Handles a failed registration request by ending the sign-in screen with the success extra set to
 * false.
 */
package app.dating.screens;

import android.content.Intent;

import com.android.volley.VolleyError;

public final class SignInErrorListener implements com.android.volley.Response.ErrorListener {
    public final SignInActivity signInActivity;

    public SignInErrorListener(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        SignInActivity signInActivity = this.signInActivity;
        // When getBaseContext() is null nothing is done, so the activity is given no result and is
        // not finished.
        if (signInActivity.getBaseContext() == null) {
            return;
        }
        // RESULT_OK, so failure is signalled only by the extra being false.
        signInActivity.setResult(SignInActivity.RESULT_OK, new Intent().putExtra("EXTRA_IF_SIGN_IN_RESULT_WAS_SUCCESSFULL", false));
        signInActivity.finish();
    }
}
