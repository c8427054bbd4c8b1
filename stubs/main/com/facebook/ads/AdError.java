// Stand-in for Facebook Audience Network's AdError (an ad SDK that can't be had here).
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's AdError.
 */
public class AdError {
}
