/*
 * Writes debug log lines, formatting only when arguments are given, so a lone % without arguments
 * passes through unchanged.
 */
package com.elsarix.extension.gameservices.utils;

import android.util.Log;

public class Logger
{
    public static void d (String tag, String message, Object... args)
    {
        Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }
}
