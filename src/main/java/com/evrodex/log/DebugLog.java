/*
 * Sends messages to Logger.log tagged Debug plus the level, for example Debug2.
 */
package com.evrodex.log;

/** Debug messages, tagged with their level. */
public final class DebugLog
{
    public static void log(int level, String message)
    {
        Logger.log("Debug" + level, message);
    }
}
