/*
 * Holds one player's settings, the current level id and the progress on each level; UserManager
 * serializes all users together.
 */
package com.evrodex.cubeofatlantis.data;

import java.io.Serializable;
import java.util.HashMap;

/** A player, with settings and progress. */
public class User implements Serializable
{
    public String name;
    /** 0 to 100. */
    public int brightness = 50;
    public boolean hintsEnabled = true;
    public boolean promptForUser;
    public boolean levelSelected;
    public int skippedLevels;
    /** The last version seen, by license type. */
    public HashMap<LicenseType, String> lastVersions = new HashMap<>();
    /**
     * Empty until a level is chosen; complete empties it again after the last level.
     */
    private String currentLevel = "";
    private final HashMap<String, LevelProgress> progress = new HashMap<>();

    public User(String name)
    {
        this.name = name;
    }

    public String getCurrentLevel()
    {
        return currentLevel;
    }

    public void setCurrentLevel(String levelId)
    {
        currentLevel = levelId;
    }

    /** The progress on a level, made when first asked for. */
    public LevelProgress getProgress(String levelId)
    {
        // A level never asked for gets a new entry with 0 stars, not skipped, which stays in the
        // map, so later changes to it are saved with the user.
        return progress.computeIfAbsent(levelId, id -> new LevelProgress());
    }
}
