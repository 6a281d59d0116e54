// Stand-in for the ads SDK's mediation adapter manager: no adapters exist here.
package internal;

import android.content.Context;

public class AdapterManager {
    public static AdapterManager instance;

    public void initialize(Context context, Object options) {
    }
}
