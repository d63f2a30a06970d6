// Stand-in for Google's LoadAdError (see AdRequest).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
