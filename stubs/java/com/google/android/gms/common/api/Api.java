// Stand-in for the Play services API descriptor: a name, the builder of its client, and a key.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;
import common.ClientSettings;
import java.util.Collections;
import java.util.List;

public final class Api<O extends Api.ApiOptions> {
    public final AbstractClientBuilder clientBuilder;
    public final ClientKey clientKey;
    private final String name;

    public Api(String name, AbstractClientBuilder builder, ClientKey key) {
        this.name = name;
        clientBuilder = builder;
        clientKey = key;
    }

    public String getName() {
        return name;
    }

    public interface ApiOptions {
    }

    public abstract static class BaseClientBuilder {
        public List<Scope> getImpliedScopes(Object options) {
            return Collections.emptyList();
        }

        /** 1 marks a builder whose options belong in the sign-in options. */
        public int getPriority() {
            return Integer.MAX_VALUE;
        }
    }

    public abstract static class AbstractClientBuilder extends BaseClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed);
    }

    /**
     * Play services' Api.Client also declares connect, disconnect and isConnected; this stub keeps
     * only providesSignIn.
     */
    public interface Client {
        boolean providesSignIn();
    }

    public static final class ClientKey {
    }
}
