package com.elsarix.core;

import android.content.Intent;

/**
 * Base of the extension's parts that follow the host activity: the host's activity forwards its results here.
 */
public abstract class ActivityStateListener
{
    public abstract void onActivityResult (int requestCode, int resultCode, Intent data);
}
