/*
 * Receives the licence checker's refusal and posts it to the game activity's UI thread, where
 * showLicenseError handles the reason, which is passed on unread.
 */
package com.evrodex.cubeofatlantis.ui;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.n;

/** Hands a licence refusal to the game on its main thread. */
class LicenseCallback implements LicenseCheckerCallback
{
    private final MainGameActivity game;

    LicenseCallback(MainGameActivity game)
    {
        this.game = game;
    }

    @Override
    public void dontAllow(n reason)
    {
        game.runOnUiThread(() -> game.showLicenseError(reason));
    }
}
