// Stand-in for the ad SDK: an ad, loaded on request.
package com.google.ads;

public interface a
{
    void a(c request);
}
