package com.bririfen.dreamwinner.soccer.action;

/**
 * Work to run once a tap has been handled, for example after an interstitial closes.
 */
public interface ActionClickItem {

    /**
     * Also used as a plain callback, for example to show the exit dialog once its native ad has
     * settled.
     */
    void runClick();
}
