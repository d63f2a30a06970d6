// Stand-in for Google's LoadAdError (see AdError).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
