// Stand-in for Firebase's messaging client: no server is reachable, so topic subscriptions are kept
// here and this device's token is made once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import iid.InstanceIdProvider;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());
    /** No instance-id service on this device. */
    public InstanceIdProvider instanceIdProvider;
    public Executor executor = Runnable::run;
    public final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a task already finished; Firebase's client finishes it only after the server takes
     * the subscription.
     */
    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
