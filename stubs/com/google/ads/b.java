// Stand-in for the ad SDK: told of an ad received, failed, its screen shown or closed, or the app left.
package com.google.ads;

public interface b
{
    void a(a ad);

    void a(a ad, d error);

    void b(a ad);

    void c(a ad);

    void d(a ad);
}
