// Stand-in for the Play services sign-in API entry points.
package signin;

import com.google.android.gms.common.api.Api;

public final class SignInApis {
    public static SignInClientFactory CLIENT_FACTORY = new SignInClientFactory();
    public static Api<SignInSettings> API = new Api<>("signin", CLIENT_FACTORY, new Api.ClientKey());
}
