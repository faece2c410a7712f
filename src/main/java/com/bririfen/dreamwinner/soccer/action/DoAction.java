/*
 * A callback with no arguments; the splash hands one to the update check.
 */
package com.bririfen.dreamwinner.soccer.action;

public interface DoAction {

    void run();
}
