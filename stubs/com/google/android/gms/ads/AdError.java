// Stand-in for Google's AdError (see AdRequest): the stand-in service never fails, so no error is ever made.
package com.google.android.gms.ads;

public class AdError {
    /**
     * Null here, unlike the SDK's message text.
     */
    public String getMessage() {
        return null;
    }
}
