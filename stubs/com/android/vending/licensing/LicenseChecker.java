// Stand-in for the licence server client: no licence server exists, so every check is refused,
// a server's round trip after the call.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ignores the context, which the library's checker uses to bind its service.
     */
    public LicenseChecker(Context context)
    {
    }

    public void checkAccess(LicenseCheckerCallback callback)
    {
        handler.postDelayed(() -> callback.dontAllow(n.NOT_LICENSED), 2000);
    }

    /** Drops any answer still to come. */
    public void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
    }
}
