// Stand-in for Firebase's signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Firebase's FirebaseUser is abstract and made only by the SDK; this stub is a plain value class
 * with a public constructor.
 */
public final class FirebaseUser {
    private final String email;
    private final String displayName;
    private final String phone;
    private final Uri photoUrl;

    public FirebaseUser(String email, String displayName, String phone, Uri photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.phone = phone;
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** Phone number, or null. */
    public String getPhoneNumber() {
        return phone;
    }
}
