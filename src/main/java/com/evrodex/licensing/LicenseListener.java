/*
 * CodeVerifier calls this synchronously from verify with its package comparison.
 */
package com.evrodex.licensing;

/** Told whether a check found the app valid. */
public interface LicenseListener
{
    void onLicenseChecked(boolean isValid);
}
