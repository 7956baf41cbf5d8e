/*
 * Makes the trophy view visible when its animation starts and invisible when it ends, so it shows
 * only while animating; INVISIBLE keeps its space in the layout.
 */
package com.evrodex.cubeofatlantis.ui;

import android.view.View;
import android.view.animation.Animation;

/** Shows the trophy while its animation runs. */
class TrophyAnimationListener implements Animation.AnimationListener
{
    private final MainGameActivity game;

    TrophyAnimationListener(MainGameActivity game)
    {
        this.game = game;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        game.trophyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        game.trophyView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
