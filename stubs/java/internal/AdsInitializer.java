// Stand-in for the ads SDK's shared initializer: it holds the setup state that MainActivity drives
// under its lock. With no ad network, "initialization" only marks itself done and notifies.
package internal;

import android.content.Context;
import android.os.RemoteException;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.ArrayList;
import java.util.List;
import com.google.android.gms.dynamic.IObjectWrapper;

public class AdsInitializer {
    private static AdsInitializer instance;
    public final Object lock = new Object();
    public boolean initializing;
    public boolean initialized;
    public List<OnInitializationCompleteListener> listeners = new ArrayList<>();
    public Client client;
    public Object configuration = new Object();
    public InitStatusProvider status;

    public static synchronized AdsInitializer getInstance() {
        if (instance == null) {
            instance = new AdsInitializer();
        }
        return instance;
    }

    public InitializationStatus getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    public void ensureClient(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new Client();
            }
        }
    }

    public String getVersionString() {
        return "1.0.0";
    }

    /** The local side of the SDK; its calls keep the remote-call signature. */
    public static class Client {
        public InitCallback initCallback;
        public AdapterCreator adapterCreator;

        public void setInitCallback(InitCallback callback) throws RemoteException {
            initCallback = callback;
        }

        public void setAdapterCreator(AdapterCreator creator) throws RemoteException {
            adapterCreator = creator;
        }

        // Nothing to set up here, so initialization completes at once.
        public void initialize() throws RemoteException {
            if (initCallback != null) {
                initCallback.onInitialized();
            }
        }

        // No mediation adapters exist here.
        public void preloadAdapters(String adapters, IObjectWrapper context) throws RemoteException {
        }
    }
}
