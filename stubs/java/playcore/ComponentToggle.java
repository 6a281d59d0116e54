// Stand-in for the Play review library's component switch: the component is absent here, so failures are ignored.
package playcore;

import android.content.ComponentName;
import android.content.pm.PackageManager;

public final class ComponentToggle {
    public static void setState(PackageManager manager, ComponentName component, int state) {
        try {
            manager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
        } catch (IllegalArgumentException | SecurityException e) {
            // No such component.
        }
    }
}
