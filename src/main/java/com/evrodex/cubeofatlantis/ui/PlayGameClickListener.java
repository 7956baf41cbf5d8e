/*
 * Forwards a click to the menu's startGame.
 */
package com.evrodex.cubeofatlantis.ui;

import android.view.View;

/** Starts the game from the menu. */
class PlayGameClickListener implements View.OnClickListener
{
    private final MenuActivity menu;

    PlayGameClickListener(MenuActivity menu)
    {
        this.menu = menu;
    }

    @Override
    public void onClick(View view)
    {
        menu.startGame();
    }
}
