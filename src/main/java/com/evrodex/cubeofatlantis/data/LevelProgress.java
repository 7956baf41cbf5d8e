/*
 * Holds one user's result on one level, serialized along with the user.
 */
package com.evrodex.cubeofatlantis.data;

import java.io.Serializable;

/** A user's best stars on a level, and whether it was skipped. */
public class LevelProgress implements Serializable
{
    public int stars;
    public boolean skipped;
}
