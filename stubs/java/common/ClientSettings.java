// Stand-in for the Play services client settings: keeps what the client is built with.
package common;

import android.accounts.Account;
import androidx.collection.ArrayMap;
import java.util.Map;
import java.util.Set;
import signin.SignInSettings;

public class ClientSettings {
    public final Account account;
    public final Set scopes;
    /** Api to its optional settings. */
    public final Map optionalApiSettings;
    public final String packageName;
    public final String className;
    public final SignInSettings signInSettings;

    public ClientSettings(Account account, Set scopes, ArrayMap optionalApis, String packageName, String className,
            SignInSettings signInSettings) {
        this.account = account;
        this.scopes = scopes;
        this.optionalApiSettings = optionalApis;
        this.packageName = packageName;
        this.className = className;
        this.signInSettings = signInSettings;
    }
}
