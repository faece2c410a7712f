/*
 * A callback that takes one text line; the splash uses it to print ad-loading progress.
 */
package com.bririfen.dreamwinner.soccer.action;

public interface DoActionMessage {

    void run(String message);
}
