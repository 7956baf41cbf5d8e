/*
 * A new user gets only onUserSelected; an existing user picked from the list gets both calls, in
 * order.
 */
package com.evrodex.cubeofatlantis.ui.dialogs;

import com.evrodex.cubeofatlantis.data.User;

/** Told when a user is chosen in the user dialogs. */
public interface UserListener
{
    void onUserSelected(User user);

    void loadCurrentLevel();
}
