/*
 * Opens SettingsActivity from the menu; its changes are saved when that screen pauses.
 */
package com.evrodex.cubeofatlantis.ui;

import android.content.Intent;
import android.view.View;

/** Opens the settings. */
class SettingsClickListener implements View.OnClickListener
{
    private final MenuActivity menu;

    SettingsClickListener(MenuActivity menu)
    {
        this.menu = menu;
    }

    @Override
    public void onClick(View view)
    {
        menu.startActivity(new Intent(menu, SettingsActivity.class));
    }
}
