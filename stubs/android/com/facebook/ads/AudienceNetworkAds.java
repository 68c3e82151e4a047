/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever filled. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Does nothing here; the SDK's initialize sets the SDK up.
     */
    public static void initialize(Context context) {
    }
}
