/*
 * Reports to the game whether the package of the compiled R class equals the running package name.
 * The constructor's bound makes one object serve as both the Context and the listener.
 */
package com.evrodex.licensing;

import android.content.Context;

import com.evrodex.cubeofatlantisfull.R;

/** Checks that the code runs under the package it was built for, the package of its R. */
public class CodeVerifier
{
    private final Context context;
    private final LicenseListener listener;

    public <T extends Context & LicenseListener> CodeVerifier(T game)
    {
        this.context = game;
        this.listener = game;
    }

    public void verify()
    {
        listener.onLicenseChecked(R.class.getPackage().getName().equals(context.getPackageName()));
    }
}
