/*
 * Shows a level's symbols in reading order, each followed by a space, capitalising those no longer
 * left.
 */
package com.evrodex.cubeofatlantis.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The level's symbols in a row, the collected ones in capitals. */
public class SymbolView extends TextView
{
    public SymbolView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Shows the symbols, those not left as collected. */
    public void show(String symbols, String left)
    {
        StringBuilder text = new StringBuilder();
        for (char symbol : symbols.toCharArray())
        {
            // Example: show("ab", "b") gives "A b ".
            text.append(left.indexOf(symbol) < 0 ? Character.toUpperCase(symbol) : symbol).append(' ');
        }
        setText(text);
    }

    public void release()
    {
        // No symbols leave the text empty.
        show("", "");
    }
}
