/*
 * Logs a caught exception with its stack trace at error level; a null message is logged as the
 * text "null".
 */
package com.elsarix.extension.gameservices.utils;

import android.util.Log;

public class Errors
{
    public static final String TAG = Errors.class.getSimpleName();

    public static void handleException (Exception e)
    {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
