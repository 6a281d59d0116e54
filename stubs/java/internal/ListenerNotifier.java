// Stand-in for the ads SDK's listener notifier: hands the initializer's status to one listener.
package internal;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ListenerNotifier implements Runnable {
    public final AdsInitializer initializer;
    public final OnInitializationCompleteListener listener;
    public final int kind;

    public ListenerNotifier(AdsInitializer initializer, OnInitializationCompleteListener listener, int kind) {
        this.initializer = initializer;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onInitializationComplete(initializer.getStatus());
    }
}
