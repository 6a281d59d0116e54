/*
 * Carries a new sign-in's name, email, phone and photo link from SignInActivity and sends them,
 * with the base UserSession parameters, as a login-or-register POST. The values are stored in
 * final fields at construction, so signing out afterwards does not change what is sent.
 */
package app.dating.screens;

import com.android.volley.AuthFailureError;
import com.galnefen.model.MyStringRequest;

import util.UserSession;

import java.util.HashMap;
import java.util.Map;

public final class RegisterRequest extends MyStringRequest {
    public final SignInActivity signInActivity;
    public final String name;
    public final String email;
    public final String phone;
    public final String googlePhoto;

    public RegisterRequest(SignInActivity signInActivity, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, String name, String email, String phone, String googlePhoto) {
        // POST; the action parameter picks the operation on this shared
        // endpoint.
        super(Method.POST, "https://backend.example/api/date/app.php", listener, errorListener);
        this.signInActivity = signInActivity;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.googlePhoto = googlePhoto;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = UserSession.getBaseParams(this.signInActivity.getBaseContext());
        params.put("action", "ACTION_LOGIN_REGISTER");
        params.put("name", this.name);
        // The email is sent under email_2, and login_type is the same fixed value whichever
        // account supplied the data.
        params.put("email_2", this.email);
        params.put("login_type", "LOGIN_TYPE_NAME_AGE");
        params.put("phone", this.phone);
        params.put("google_photo", this.googlePhoto);
        return params;
    }
}
