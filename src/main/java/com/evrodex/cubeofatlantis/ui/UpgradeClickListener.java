/*
 * Handles a click by having the menu activity start an ACTION_VIEW intent on a market: link, so
 * whichever app handles that link opens; the clicked view is never read.
 */
package com.evrodex.cubeofatlantis.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the store page of the full version; nothing is bought here. */
class UpgradeClickListener implements View.OnClickListener
{
    private final MenuActivity menu;

    UpgradeClickListener(MenuActivity menu)
    {
        this.menu = menu;
    }

    @Override
    public void onClick(View view)
    {
        menu.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evrodex.cubeofatlantisfull")));
    }
}
