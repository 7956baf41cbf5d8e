/*
 * Holds one hint's text; a level keeps its hints in the order given.
 */
package com.evrodex.cubeofatlantis;

/** One hint text of a level. */
public final class Hint
{
    public final String text;

    public Hint(String text)
    {
        this.text = text;
    }
}
