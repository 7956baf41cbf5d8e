// Stand-in for the licence server client: the reason given for a refusal.
package com.android.vending.licensing;

public enum n
{
    NOT_LICENSED
}
