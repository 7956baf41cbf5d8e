/*
 * Screen-side actions the controller calls: sensor registration, brightness, vibration, ads,
 * navigation, the hint notifier and the trophy. The controller reaches the screen only through
 * this interface and the views it is given.
 */
package com.evrodex.cubeofatlantis;

/** What the game screen does for the {@link GameController}. */
public interface GameListener
{
    void resumeSensors();

    void pauseSensors();

    void setGameBrightness();

    void setBrightness(float brightness);

    void vibrate(long milliseconds);

    void vibratePattern(long[] pattern, int repeat);

    void hideAd();

    void showAd();

    void refreshAd();

    void openLevelMap(String currentLevel);

    void openDeadEndScreen();

    void saveAndFinish();

    void startLevelTask(int levelIndex);

    void showHintNotifier();

    void onTrophyToggled(boolean visible);
}
