package com.socdm.d.adgeneration.utils;

public final class BitUtils
{
    private BitUtils()
    {
    }

    /** true when every bit set in {@code bit} is set in {@code value}. */
    public static boolean isBitON(final int value, final int bit)
    {
        return (value & bit) == bit;
    }
}
