/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever filled. */
package com.facebook.ads;

/**
 * The SDK's Ad declares loadAd and destroy; this one declares nothing.
 */
public interface Ad {
}
