// Stand-in for the ad SDK: an ad size; a is the banner.
package com.google.ads;

public final class f
{
    public static final f a = new f();
}
