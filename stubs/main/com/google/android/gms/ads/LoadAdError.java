// Stand-in for the mobile ads SDK: the error every load reports, since no ad is ever served.
package com.google.android.gms.ads;

/**
 * No code or message, unlike the SDK's error.
 */
public class LoadAdError {
}
