/*
 * Spacing constants and a property name shared by the GUI classes.
 */
package com.evdavia.commongui;

public interface IGUIConstants
{
    public static final int GAP = 5;
    public static final int MARGIN = GAP + 6;
    public static final String DIRTY_PROPERTY = "dirty";
}
