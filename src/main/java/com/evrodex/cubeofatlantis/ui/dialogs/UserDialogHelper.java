/*
 * Builds the activity's two managed dialogs once in createDialog, keeping the name field and the
 * name list, and refreshes them in prepareDialog before each showing. Clicks then add or select a
 * user in UserManager and tell the UserListener. Showing goes through Activity.showDialog, so the
 * activity must pass its create and prepare calls on to this helper.
 */
package com.evrodex.cubeofatlantis.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.evrodex.cubeofatlantis.data.User;
import com.evrodex.cubeofatlantis.data.UserManager;

import java.util.List;

/** The managed dialogs that make a new user and change the current one. */
public class UserDialogHelper
{
    /**
     * createDialog builds the change-user list for any ID other than NEW_USER_DIALOG_ID.
     */
    private static final int NEW_USER_DIALOG_ID = 1;
    private static final int CHANGE_USER_DIALOG_ID = 2;

    private final Activity activity;
    private final UserListener listener;
    private final boolean offerNewUser;
    /**
     * This is read only when createDialog builds the field, so setting it after the first showing
     * leaves the field unchanged.
     */
    private String defaultUserName = "";
    private EditText nameField;
    private ArrayAdapter<String> names;

    /** offerNewUser adds "New user" to the list of users. */
    public UserDialogHelper(Activity activity, UserListener listener, boolean offerNewUser)
    {
        this.activity = activity;
        this.listener = listener;
        this.offerNewUser = offerNewUser;
    }

    public Dialog createDialog(int id)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (id == NEW_USER_DIALOG_ID)
        {
            nameField = new EditText(activity);
            nameField.setText(defaultUserName);
            builder.setTitle("New user").setView(nameField).setPositiveButton("OK", (d, which) -> addUser());
        }
        else
        {
            names = new ArrayAdapter<>(activity, android.R.layout.select_dialog_item);
            builder.setTitle("Change user").setAdapter(names, (d, which) -> selectUser(which));
        }
        Dialog dialog = builder.create();
        Dialogs.watch(activity, dialog, closed -> { });
        return dialog;
    }

    /** The new-user dialog stays while there is no user. */
    public void prepareDialog(int id, Dialog dialog)
    {
        if (id == NEW_USER_DIALOG_ID)
        {
            // With no users, back can't dismiss the dialog, so the first start ends only when a
            // name is accepted.
            dialog.setCancelable(!UserManager.getUsers().isEmpty());
        }
        else
        {
            // The list is rebuilt on every showing so that its rows match the indexes of getUsers.
            // With Ann and Bob and offerNewUser set, the rows are Ann, Bob and New user, and New
            // user sits at index 2, which equals users.size().
            names.clear();
            for (User user : UserManager.getUsers())
            {
                names.add(user.name);
            }
            if (offerNewUser)
            {
                names.add("New user");
            }
        }
    }

    public void showNewUserDialog()
    {
        activity.showDialog(NEW_USER_DIALOG_ID);
    }

    public void showChangeUserDialog()
    {
        activity.showDialog(CHANGE_USER_DIALOG_ID);
    }

    public void setDefaultUserName(String name)
    {
        defaultUserName = name;
    }

    /** The name typed so far. */
    public String getDefaultUserName()
    {
        // Reads the live field once it is built, so text that was typed but not confirmed can be
        // saved and restored.
        return nameField == null ? defaultUserName : nameField.getText().toString();
    }

    /** Makes the typed name a new current user; an empty or taken one is asked for again. */
    private void addUser()
    {
        String name = nameField.getText().toString().trim();
        // The name is trimmed and compared ignoring case: with Ann present, " ann " becomes ann
        // and is refused.
        if (name.isEmpty() || UserManager.getUsers().stream().anyMatch(user -> user.name.equalsIgnoreCase(name)))
        {
            Dialogs.showMessage(activity, "New user", name.isEmpty() ? "Please type a name." : name + " is taken.",
                closed -> showNewUserDialog());
        }
        else
        {
            User user = new User(name);
            UserManager.addUser(user);
            // Later showings reuse the field, so it is cleared after a success.
            nameField.setText("");
            listener.onUserSelected(user);
        }
    }

    private void selectUser(int which)
    {
        List<User> users = UserManager.getUsers();
        if (which < users.size())
        {
            UserManager.setCurrentUser(users.get(which));
            listener.onUserSelected(users.get(which));
            listener.loadCurrentLevel();
        }
        else
        {
            showNewUserDialog();
        }
    }
}
