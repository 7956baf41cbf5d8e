/*
 * Starts a level in two steps on the activity's handler: run shows the loading text and posts
 * start half a second later. start runs the level, hides the text, shows one star view per best
 * star and plays the stars animation.
 */
package com.evrodex.cubeofatlantis.ui;

import android.view.View;

import com.evrodex.cubeofatlantis.data.UserManager;
import com.evrodex.cubeofatlantis.levels.LevelRegistry;

/** Shows the loading text, then starts the level and shows the user's best stars on it. */
class LevelLoadTask implements Runnable
{
    private final MainGameActivity game;
    private final int levelIndex;
    /**
     * One stored Runnable, so cancel removes exactly the callback run posted; a new method
     * reference would not match it.
     */
    private final Runnable start = this::start;

    LevelLoadTask(MainGameActivity game, int levelIndex)
    {
        this.game = game;
        this.levelIndex = levelIndex;
    }

    @Override
    public void run()
    {
        game.loadingText.setVisibility(View.VISIBLE);
        game.handler.postDelayed(start, 500);
    }

    private void start()
    {
        game.game.startLevel(levelIndex);
        game.loadingText.setVisibility(View.GONE);
        int stars = UserManager.getCurrentUser().getProgress(LevelRegistry.LEVELS.get(levelIndex).id).stars;
        for (int i = 0; i < game.starViews.length; i++)
        {
            // With 2 best stars, views 0 and 1 show and the rest turn invisible while keeping
            // their space.
            game.starViews[i].setVisibility(i < stars ? View.VISIBLE : View.INVISIBLE);
        }
        game.starsLayout.startAnimation(game.starsAnimation);
    }

    void cancel()
    {
        game.handler.removeCallbacks(start);
    }
}
