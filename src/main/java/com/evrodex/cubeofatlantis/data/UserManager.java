/*
 * Keeps the user list and the current user in static fields, read from and written to one private
 * file through Java serialization. Startup loads them once per process, and save runs when the
 * settings pause and before the game starts. The license type is set by getLicenseType and read by
 * showAds, so that call has to come first.
 */
package com.evrodex.cubeofatlantis.data;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evrodex.log.Logger;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The users, the current one, and what the app knows of its own build. */
public final class UserManager
{
    private static final String FILE = "users.dat";
    private static final String FULL_PACKAGE = "com.evrodex.cubeofatlantisfull";

    /**
     * Set by Startup from the news string resource.
     */
    public static String newsText;
    private static ArrayList<User> users = new ArrayList<>();
    private static User current;
    private static LicenseType licenseType;

    public static List<User> getUsers()
    {
        return users;
    }

    public static User getCurrentUser()
    {
        return current;
    }

    public static void addUser(User user)
    {
        users.add(user);
        setCurrentUser(user);
    }

    /** Makes a user current; one that takes another's place is asked for at the next game. */
    public static void setCurrentUser(User user)
    {
        if (current != null && current != user)
        {
            // Making the same user current again, or the first user, leaves the flag as it is.
            user.promptForUser = true;
        }
        current = user;
    }

    /** FULL when the app runs as the full version's package. */
    public static LicenseType getLicenseType(Context context)
    {
        licenseType = FULL_PACKAGE.equals(context.getPackageName()) ? LicenseType.FULL : LicenseType.FREE;
        return licenseType;
    }

    public static boolean showAds()
    {
        // Before getLicenseType has run, licenseType is null and this returns false.
        return licenseType == LicenseType.FREE;
    }

    public static String getVersion(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // An unknown package gives an empty version instead of an error.
            return "";
        }
    }

    public static synchronized void save(Context context)
    {
        // Writes the list and then the current user into one stream, so on load the current user
        // is the same object as its entry in the list.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE, Context.MODE_PRIVATE)))
        {
            out.writeObject(users);
            out.writeObject(current);
        }
        catch (Exception e)
        {
            // A failed save is only logged.
            Logger.log("UserManager", "Users not saved: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized void load(Context context)
    {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE)))
        {
            // Read in the order save writes them.
            users = (ArrayList<User>)in.readObject();
            current = (User)in.readObject();
        }
        catch (Exception e)
        {
            Logger.log("UserManager", "No users loaded: " + e);
            // With no file or unreadable data the app starts with no users and no current user.
            users = new ArrayList<>();
            current = null;
        }
    }
}
