/*
 * Holds the fixed list of levels and finds them by id; each level parses its grid string once, in
 * its constructor. Rows sit one after another in the string, so a cell is found at row times
 * stride plus column.
 */
package com.evrodex.cubeofatlantis.levels;

import com.evrodex.cubeofatlantis.Hint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The levels, in the order they are played. */
public final class LevelRegistry
{
    /** Grids: rows of one length split by '/'; '#' floor, '.' hole, 'S' start, 'E' exit, 'a'-'z' symbols. */
    public static final List<Level> LEVELS = Arrays.asList(
        new Level("gate", "The Gate", "S#a#E", "Roll right, over the symbol."),
        new Level("fork", "The Fork", "a#S#b/..#../..E..", "Fetch the left symbol first.",
            "Then the right one."),
        new Level("maze", "The Maze", "S#.E#/#.#.#/#a###", "Go round by the bottom."));

    public static int indexOf(String id)
    {
        // Returns -1 for an id no level has, which isValidLevel and GameController treat as
        // invalid.
        return LEVELS.stream().map(level -> level.id).collect(Collectors.toList()).indexOf(id);
    }

    public static boolean isValidLevel(String id)
    {
        return indexOf(id) >= 0;
    }

    /** One level: its grid, its symbols in reading order and its hints. */
    public static final class Level
    {
        public final String id;
        public final String title;
        public final String symbols;
        public final List<Hint> hints = new ArrayList<>();
        private final String grid;
        private final int stride;

        Level(String id, String title, String grid, String... hints)
        {
            this.id = id;
            this.title = title;
            this.grid = grid;
            // Stride is the row width plus one for the '/': in "a#S#b/..#../..E.." the first '/'
            // is at 5, so stride is 6; a one-row grid takes its '/' from the appended one.
            this.stride = (grid + "/").indexOf('/') + 1;
            // Keeps the lowercase letters in reading order, so the fork level's symbols are "ab".
            this.symbols = grid.replaceAll("[^a-z]", "");
            for (String hint : hints)
            {
                this.hints.add(new Hint(hint));
            }
        }

        /** The cell in this row and column; off the grid is a hole. */
        public char cell(int row, int column)
        {
            int index = row * stride + column;
            // Example on the fork grid: cell(2, 2) is index 14, 'E'; column 5 is the '/' column
            // and reads as a hole, as does any row past the end.
            return row < 0 || column < 0 || column >= stride - 1 || index >= grid.length() ? '.' : grid.charAt(index);
        }

        public int[] start()
        {
            int index = grid.indexOf('S');
            // Uses the first 'S': the fork level starts at index 2, row 0 and column 2. Without an
            // 'S' the column is -1, which cell reads as a hole.
            return new int[] {index / stride, index % stride};
        }
    }
}
