/*
 * Forwards a click to the menu's dialog helper, which opens the change-user dialog.
 */
package com.evrodex.cubeofatlantis.ui;

import android.view.View;

/** Opens the change-user dialog. */
class SelectUserClickListener implements View.OnClickListener
{
    private final MenuActivity menu;

    SelectUserClickListener(MenuActivity menu)
    {
        this.menu = menu;
    }

    @Override
    public void onClick(View view)
    {
        menu.dialogHelper.showChangeUserDialog();
    }
}
