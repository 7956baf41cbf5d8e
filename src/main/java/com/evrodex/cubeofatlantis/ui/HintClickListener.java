/*
 * Forwards a click on the hint notifier to the game activity's showHints, the same action as the
 * menu item.
 */
package com.evrodex.cubeofatlantis.ui;

import android.view.View;

/** The hint notifier, clicked: shows the hints as the menu item does. */
class HintClickListener implements View.OnClickListener
{
    private final MainGameActivity game;

    HintClickListener(MainGameActivity game)
    {
        this.game = game;
    }

    @Override
    public void onClick(View view)
    {
        game.showHints();
    }
}
