/*
 * Wraps one checker from the licensing library, built for a context. check forwards each callback
 * unchanged, and destroy forwards onDestroy for when the owner is done with it.
 */
package com.evrodex.licensing;

import android.content.Context;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;

/** Asks the licence server whether this copy is licensed. */
public class LicenseManager
{
    private final LicenseChecker checker;

    public LicenseManager(Context context)
    {
        checker = new LicenseChecker(context);
    }

    public void check(LicenseCheckerCallback callback)
    {
        checker.checkAccess(callback);
    }

    public void destroy()
    {
        checker.onDestroy();
    }
}
