package com.elsarix.core.utils;

import android.app.Activity;

/**
 * Handed in by the host: its activity, and the way events reach it.
 */
public interface IExtensionContext
{
    Activity getActivity ();

    void dispatchEvent (String code, String data);
}
