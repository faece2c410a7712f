/*
 * Same filter contract as FilterAction, with the list typed as a List of Object.
 */
package com.bririfen.dreamwinner.soccer.util;

import java.util.List;

public interface FilterActionVer2 {

    void doFilter(int typeFilter);
    void setCurrentListContent(List<Object> listContent);
}
