// Stand-in for the ads SDK's load error (code 3 is "no fill", the only outcome here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
