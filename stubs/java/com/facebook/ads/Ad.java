// Stand-in for Facebook Audience Network (the served versions lack this API): every ad answers no fill.
package com.facebook.ads;

/**
 * The Audience Network Ad declares loadAd and destroy; this one is empty.
 */
public interface Ad {
}
