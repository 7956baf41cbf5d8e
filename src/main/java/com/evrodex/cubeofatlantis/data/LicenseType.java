/*
 * Tells the free build from the full one; UserManager picks it from the package name.
 */
package com.evrodex.cubeofatlantis.data;

/** The build the app runs as. */
public enum LicenseType
{
    FREE,
    FULL
}
