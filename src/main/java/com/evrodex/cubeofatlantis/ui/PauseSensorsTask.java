/*
 * Sets the game paused so tilts stop moving the cube, then unregisters the activity from every
 * sensor it listened to.
 */
package com.evrodex.cubeofatlantis.ui;

import android.content.Context;
import android.hardware.SensorManager;

/** Pauses the game and unregisters its sensors. */
class PauseSensorsTask implements Runnable
{
    private final MainGameActivity game;

    PauseSensorsTask(MainGameActivity game)
    {
        this.game = game;
    }

    @Override
    public void run()
    {
        game.game.pause();
        ((SensorManager)game.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(game);
    }
}
