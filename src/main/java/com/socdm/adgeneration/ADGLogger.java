/*
 * Writes debug messages through android.util.Log under one fixed tag, using the single shared
 * instance returned by getDevelopment.
 */
package com.socdm.adgeneration;

import android.util.Log;

final class ADGLogger
{
    private static final ADGLogger development = new ADGLogger("ADG.development");

    private final String tag;

    private ADGLogger(final String tag)
    {
        this.tag = tag;
    }

    static ADGLogger getDevelopment()
    {
        return development;
    }

    void debug(final String message)
    {
        Log.d(tag, message);
    }
}
