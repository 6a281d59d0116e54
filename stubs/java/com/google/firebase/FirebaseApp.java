// Stand-in for the Firebase app handle: one per process; no Firebase project is reachable.
package com.google.firebase;

public final class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {
    }

    /**
     * Never throws here, unlike Firebase, which throws IllegalStateException before the default
     * app is initialized.
     */
    public static FirebaseApp getInstance() {
        return INSTANCE;
    }
}
