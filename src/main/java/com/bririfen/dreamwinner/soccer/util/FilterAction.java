/*
 * Contract for a holder that is given a list of Content and filters it by an integer type.
 */
package com.bririfen.dreamwinner.soccer.util;

import com.bririfen.dreamwinner.soccer.entity.Content;

import java.util.ArrayList;

public interface FilterAction {

    void doFilter(int typeFilter);
    void setCurrentListContent(ArrayList<Content> listContent);
}
