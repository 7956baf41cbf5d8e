/*
 * On dismissal marks the news as shown in the menu, then loads the current level; the flag is set
 * first, before loading.
 */
package com.evrodex.cubeofatlantis.ui;

import android.content.DialogInterface;

/** When the news is closed, goes on to the game. */
class NewsDialogListener implements DialogInterface.OnDismissListener
{
    private final MenuActivity menu;

    NewsDialogListener(MenuActivity menu)
    {
        this.menu = menu;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        menu.showedNews = true;
        menu.loadCurrentLevel();
    }
}
