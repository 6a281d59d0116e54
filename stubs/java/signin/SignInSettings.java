// Stand-in for the Play services sign-in options.
package signin;

import com.google.android.gms.common.api.Api;

public class SignInSettings implements Api.ApiOptions {
    public static final SignInSettings DEFAULT = new SignInSettings();
}
