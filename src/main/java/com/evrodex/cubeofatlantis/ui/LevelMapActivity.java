/*
 * Lists every level for the user passed in the intent and returns the tapped level's id as the
 * result. Each row shows a marker for the selected level, the title, one asterisk per star and a
 * lock note; a tap on a locked row only shows a toast.
 */
package com.evrodex.cubeofatlantis.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.evrodex.cubeofatlantis.data.LevelProgress;
import com.evrodex.cubeofatlantis.data.User;
import com.evrodex.cubeofatlantis.levels.LevelRegistry;
import com.evrodex.cubeofatlantis.levels.LevelRegistry.Level;

/** The levels with the user's stars; one is open if first, or if the one before has stars or was skipped. */
public class LevelMapActivity extends Activity
{
    /**
     * Whether each level, by index, may be picked; filled in onCreate.
     */
    private final boolean[] open = new boolean[LevelRegistry.LEVELS.size()];

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A default result, so leaving without a pick still returns OK with no level.
        setResult(RESULT_OK, new Intent());
        try
        {
            User user = (User)getIntent().getSerializableExtra("User");
            String selected = getIntent().getStringExtra("SelectedLevel");
            String[] rows = new String[open.length];
            // reached carries from one level to the next: the first is always open, and each later
            // one opens when the one before has stars or was skipped.
            boolean reached = true;
            for (int i = 0; i < open.length; i++)
            {
                Level level = LevelRegistry.LEVELS.get(i);
                // A level this user never played reads as 0 stars and not skipped.
                LevelProgress progress = user.getProgress(level.id);
                open[i] = reached;
                rows[i] = (level.id.equals(selected) ? "> " : "") + level.title + " "
                    + "***".substring(0, progress.stars) + (reached ? "" : "(locked)");
                // Example: if the first level has 1 star and the second none, the second is open
                // and the third is listed as locked.
                reached = progress.stars > 0 || progress.skipped;
            }
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            list.setOnItemClickListener((parent, view, position, id) -> pick(position));
            setContentView(list);
        }
        catch (OutOfMemoryError e)
        {
            select("OutOfMemoryError");
        }
    }

    private void pick(int position)
    {
        if (open[position])
        {
            select(LevelRegistry.LEVELS.get(position).id);
        }
        else
        {
            Toast.makeText(this, "This level is locked", Toast.LENGTH_SHORT).show();
        }
    }

    private void select(String levelId)
    {
        setResult(RESULT_OK, new Intent().putExtra("selectedLevel", levelId));
        finish();
    }
}
