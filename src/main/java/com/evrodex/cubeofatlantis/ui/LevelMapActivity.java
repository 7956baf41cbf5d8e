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

/** The levels with the user's stars; one is open if first, or if the one before has stars or was skipped. */
public class LevelMapActivity extends Activity
{
    private final boolean[] open = new boolean[LevelRegistry.LEVELS.size()];

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent());
        try
        {
            User user = (User)getIntent().getSerializableExtra("User");
            String[] rows = new String[open.length];
            for (int i = 0; i < open.length; i++)
            {
                LevelProgress before = i == 0 ? null : user.getProgress(LevelRegistry.LEVELS.get(i - 1).id);
                open[i] = before == null || before.stars > 0 || before.skipped;
                String id = LevelRegistry.LEVELS.get(i).id;
                rows[i] = (id.equals(getIntent().getStringExtra("SelectedLevel")) ? "> " : "")
                    + LevelRegistry.LEVELS.get(i).title + " " + "***".substring(0, user.getProgress(id).stars) + (open[i] ? "" : "(locked)");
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
