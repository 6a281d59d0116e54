// Stand-in for the ads SDK's initialization callback: marks setup done and notifies every queued listener once.
package internal;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitCallback {
    public final AdsInitializer initializer;

    public InitCallback(AdsInitializer initializer) {
        this.initializer = initializer;
    }

    public void onInitialized() {
        AdsInitializer init = initializer;
        synchronized (init.lock) {
            init.initializing = false;
            init.initialized = true;
            init.status = new InitStatusProvider(init, 0);
            for (OnInitializationCompleteListener listener : init.listeners) {
                MainThread.handler.post(new ListenerNotifier(init, listener, 0));
            }
            init.listeners.clear();
        }
    }
}
