// Stand-in for the ad SDK, which no registry here serves: there is no ad service to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
