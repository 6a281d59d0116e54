// Stand-in for the instance-id service that can hand out the messaging token (absent on this device).
package iid;

import com.google.android.gms.tasks.Task;

public interface InstanceIdProvider {
    Task<String> getTokenTask();
}
