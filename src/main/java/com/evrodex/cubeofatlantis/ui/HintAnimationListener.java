/*
 * Listens to the hint notifier's animation and hides the notifier view when it ends, using GONE so
 * it also leaves the layout; start and repeat do nothing.
 */
package com.evrodex.cubeofatlantis.ui;

import android.view.View;
import android.view.animation.Animation;

/** Hides the hint notifier when its animation ends. */
class HintAnimationListener implements Animation.AnimationListener
{
    private final MainGameActivity game;

    HintAnimationListener(MainGameActivity game)
    {
        this.game = game;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        game.hintNotifyView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
