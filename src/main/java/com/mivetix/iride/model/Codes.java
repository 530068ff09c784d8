/*
 * Holds the integer codes 1 to 5; getValues hands out a copy of VALUES, so callers cannot change
 * the shared array.
 */
package com.mivetix.iride.model;

public final class Codes {

    public static final int FIRST =1;
    public static final int SECOND =2;
    private static int THIRD =3;
    public static final int FOURTH =4;
    private static int FIFTH =5;


    /**
     * Filled once at class load, so later changes to THIRD or FIFTH would not reach it.
     */
    private static final int[] VALUES = new int[]{FIRST, SECOND, THIRD, FOURTH, FIFTH};

    public static int[] getValues() {
        return VALUES.clone();
    }

    protected Codes() {
    }
}
