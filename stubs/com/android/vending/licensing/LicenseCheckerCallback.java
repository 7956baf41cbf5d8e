// Stand-in for the licence server client: told of a refusal.
package com.android.vending.licensing;

/**
 * Only refusal is reported here; the library's callback also reports allowed access.
 */
public interface LicenseCheckerCallback
{
    void dontAllow(n reason);
}
