/*
 * Runs one level at a time: the sensor callbacks turn accelerometer and magnetometer readings into
 * pitch and roll, a tilt past the threshold moves the cube one cell, and the cell it lands on
 * decides between a fall, a collected symbol or a finish. startLevel must run before any move,
 * since move, fall and the hint queries all read the level. The listener carries out every screen
 * effect. Falls count attempts, which unlock the hint notifier and skipping, and hints taken lower
 * the stars of the finish, which stores the best result and goes on to the next level or the dead
 * end.
 */
package com.evrodex.cubeofatlantis;

import android.app.Activity;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.evrodex.cubeofatlantis.data.Analytics;
import com.evrodex.cubeofatlantis.data.LevelProgress;
import com.evrodex.cubeofatlantis.data.User;
import com.evrodex.cubeofatlantis.data.UserManager;
import com.evrodex.cubeofatlantis.levels.LevelRegistry;
import com.evrodex.cubeofatlantis.levels.LevelRegistry.Level;
import com.evrodex.cubeofatlantis.ui.GameSurface;
import com.evrodex.cubeofatlantis.ui.SymbolView;
import com.evrodex.cubeofatlantis.ui.dialogs.Dialogs;
import com.evrodex.cubeofatlantis.ui.dialogs.OverlayListener;

import java.util.List;

/** The game rules: a tilt rolls the cube a cell; the exit ends the level once every symbol is collected. */
public class GameController
{
    /**
     * Degrees of pitch or roll a tilt must reach to roll the cube; both must drop back under it
     * before the next roll.
     */
    private static final float TILT = 20;

    private final Activity activity;
    private final GameListener listener;
    private final GameSurface surface;
    private final TextView title;
    private final SymbolView symbolView;
    /**
     * Latest readings, each replaced by a new array; orient needs both to work out a rotation.
     */
    private float[] gravity = new float[3];
    private float[] magneticField = new float[3];
    private MediaPlayer player;
    private Level level;
    /** The symbols still to collect. */
    private String left;
    /**
     * Row and column of the cube, changed in place by move and replaced with the start cell by
     * restart.
     */
    private int[] position;
    /**
     * True from startLevel until complete; tilts move the cube only while running and not paused.
     */
    private boolean running;
    private boolean paused;
    /**
     * Set by the first tilt past the threshold, cleared only once pitch and roll are both back
     * under it.
     */
    private boolean tilted;
    /**
     * Whether the cube has moved since startLevel; the first move hides the ad.
     */
    private boolean rolled;
    /**
     * Falls on this level, reset by startLevel; one fall unlocks the hint notifier, three allow a
     * skip.
     */
    private int attempts;
    /**
     * Hints taken on this level; each lowers the finish by one star, down to one.
     */
    private int hintsUsed;

    /** Loads the user's level, if valid; dialogs tell the activity, the overlay, themselves. */
    public GameController(Activity activity, GameListener listener, GameSurface surface, TextView title,
        SymbolView symbolView, OverlayListener overlay)
    {
        this.activity = activity;
        this.listener = listener;
        this.surface = surface;
        this.title = title;
        this.symbolView = symbolView;
        // A current level that no entry in the registry has loads nothing here.
        if (LevelRegistry.isValidLevel(UserManager.getCurrentUser().getCurrentLevel()))
        {
            loadLevel(UserManager.getCurrentUser().getCurrentLevel());
        }
    }

    /** Loads a valid level as the current one; an invalid one opens the map. */
    public void loadLevel(String levelId)
    {
        int index = LevelRegistry.indexOf(levelId);
        if (index >= 0)
        {
            // The id is stored as the user's current level before the listener starts the level by
            // index.
            UserManager.getCurrentUser().setCurrentLevel(levelId);
            listener.startLevelTask(index);
        }
        else
        {
            // Without a valid id the map opens with no level marked.
            listener.openLevelMap(null);
        }
    }

    public void startLevel(int index)
    {
        level = LevelRegistry.LEVELS.get(index);
        title.setText(level.title);
        attempts = 0;
        hintsUsed = 0;
        rolled = false;
        // restart comes before running is set, so the cube is on its start cell and the symbols
        // are reset before any tilt can move it.
        restart();
        running = true;
        listener.onTrophyToggled(false);
        listener.setGameBrightness();
        listener.refreshAd();
        listener.resumeSensors();
    }

    /**
     * Puts the cube back on the start cell and makes every symbol collectable again; attempts and
     * hints taken are kept.
     */
    private void restart()
    {
        position = level.start();
        left = level.symbols;
        symbolView.show(level.symbols, left);
    }

    public void pause()
    {
        paused = true;
    }

    public void resume()
    {
        paused = false;
    }

    /** A tilt past the threshold rolls the cube; the next needs the tilt back under it first. */
    public void onOrientationChanged(float azimuth, float pitch, float roll)
    {
        // Example: pitch 25 and roll 5 roll the cube one row up, and roll -30 one column right;
        // further readings do nothing until both angles are under 20 again.
        if (Math.abs(pitch) < TILT && Math.abs(roll) < TILT)
        {
            tilted = false;
        }
        else if (!tilted)
        {
            // Set even while paused or not running, so a tilt held through a pause doesn't roll
            // the cube once play goes on.
            tilted = true;
            if (running && !paused)
            {
                // Towards the lowered edge: up for a positive pitch, left for a positive roll
                if (Math.abs(pitch) > Math.abs(roll))
                {
                    move(pitch > 0 ? -1 : 1, 0);
                }
                else
                {
                    move(0, roll > 0 ? -1 : 1);
                }
            }
        }
    }

    public void onAccelerometerChanged(float x, float y, float z)
    {
        gravity = new float[] {x, y, z};
        orient();
    }

    public void onMagneticFieldChanged(float x, float y, float z)
    {
        magneticField = new float[] {x, y, z};
        orient();
    }

    /** Gravity and the magnetic field as a tilt, its roll signed as the orientation sensor's. */
    private void orient()
    {
        float[] matrix = new float[9];
        // getRotationMatrix returns false when the readings give no rotation, and that reading is
        // then skipped.
        if (SensorManager.getRotationMatrix(matrix, null, gravity, magneticField))
        {
            // getOrientation fills azimuth, pitch and roll in radians, turned into degrees here.
            float[] angles = SensorManager.getOrientation(matrix, new float[3]);
            onOrientationChanged((float)Math.toDegrees(angles[0]), (float)Math.toDegrees(angles[1]),
                (float)-Math.toDegrees(angles[2]));
        }
    }

    /**
     * Moves one cell and reacts to the cell landed on: a hole is a fall, a symbol still left is
     * collected, and the exit finishes only once no symbols are left; floor, the start and an exit
     * reached too early change nothing.
     */
    private void move(int rows, int columns)
    {
        if (!rolled)
        {
            rolled = true;
            listener.hideAd();
        }
        position[0] += rows;
        position[1] += columns;
        char cell = level.cell(position[0], position[1]);
        if (cell == '.')
        {
            fall();
        }
        else if (left.indexOf(cell) >= 0)
        {
            // Removes every copy of that letter from the symbols left, so the view shows it as
            // collected.
            left = left.replace(String.valueOf(cell), "");
            symbolView.show(level.symbols, left);
        }
        else if (cell == 'E' && left.isEmpty())
        {
            // No hints give 3 stars, one hint 2, two or more 1.
            complete(Math.max(1, 3 - hintsUsed));
        }
    }

    private void fall()
    {
        attempts++;
        listener.vibrate(300);
        // Dims to half the surface's default for a moment, 0.8 becoming 0.4, and the game
        // brightness is set again after 500 ms.
        listener.setBrightness(surface.defaultBrightness / 2);
        surface.postDelayed(listener::setGameBrightness, 500);
        restart();
        // attempts is 1 only right after the first fall, so the notifier shows at most once per
        // level start, and only if the level has hints and the user has them on.
        if (attempts == 1 && isHintAvailable() && UserManager.getCurrentUser().hintsEnabled)
        {
            listener.showHintNotifier();
        }
    }

    /** Keeps the best stars and goes on to the next level, or to the dead end after the last. */
    private void complete(int stars)
    {
        running = false;
        User user = UserManager.getCurrentUser();
        LevelProgress progress = user.getProgress(level.id);
        // Only a finish with stars clears the skipped mark; a skip passes 0 stars and leaves the
        // mark as it was.
        if (stars > 0 && progress.skipped)
        {
            progress.skipped = false;
            user.skippedLevels--;
        }
        // Keeps the best result: a finish with 2 stars after an earlier 3 stays at 3.
        progress.stars = Math.max(progress.stars, stars);
        listener.vibratePattern(new long[] {0, 100, 100, 100}, -1);
        listener.showAd();
        listener.pauseSensors();
        if (stars == 3)
        {
            listener.onTrophyToggled(true);
        }
        // The current level's index plus one is the next level in play order.
        int next = LevelRegistry.indexOf(level.id) + 1;
        if (next < LevelRegistry.LEVELS.size())
        {
            loadLevel(LevelRegistry.LEVELS.get(next).id);
        }
        else
        {
            // Clearing the current level leaves an id no level has, so the constructor loads
            // nothing on the next game.
            user.setCurrentLevel("");
            listener.openDeadEndScreen();
        }
    }

    public boolean isHintAvailable()
    {
        // True only after a fall on this level, and only for a level that has hints.
        return attempts > 0 && !level.hints.isEmpty();
    }

    public List<Hint> getHints()
    {
        return level.hints;
    }

    public void useHints(int count)
    {
        hintsUsed += count;
    }

    public void showHint(Hint hint)
    {
        Dialogs.showMessage(activity, "Hint", hint.text);
    }

    public boolean canSkipLevel()
    {
        // Needs hints turned on and at least three falls since the level started.
        return UserManager.getCurrentUser().hintsEnabled && attempts >= 3;
    }

    public void skipLevel()
    {
        // Finishes with 0 stars: stored stars are kept, no trophy shows, and play goes on to the
        // next level.
        complete(0);
    }

    public void onLevelSkipped()
    {
        Analytics.trackEvent("Level", "Skip", level.id, attempts);
    }

    public void playSound(int rawId)
    {
        // Releases any earlier player first, so at most one player is held at a time.
        destroy();
        player = MediaPlayer.create(activity, rawId);
        player.start();
    }

    public void destroy()
    {
        // Does nothing when no player is held, so it can run more than once.
        if (player != null)
        {
            player.release();
            player = null;
        }
    }
}
