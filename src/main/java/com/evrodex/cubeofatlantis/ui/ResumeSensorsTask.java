/*
 * Calls the game activity's registerSensors; the controller's resume is not called here.
 */
package com.evrodex.cubeofatlantis.ui;

/** Resumes the game and registers its sensors. */
class ResumeSensorsTask implements Runnable
{
    private final MainGameActivity game;

    ResumeSensorsTask(MainGameActivity game)
    {
        this.game = game;
    }

    @Override
    public void run()
    {
        game.registerSensors();
    }
}
