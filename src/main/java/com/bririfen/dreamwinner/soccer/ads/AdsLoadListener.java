/*
 * Declares one no-argument callback, onConfigLoaded, which implementers receive with no data
 * attached.
 */
package com.bririfen.dreamwinner.soccer.ads;

public interface AdsLoadListener {

    void onConfigLoaded();
}
