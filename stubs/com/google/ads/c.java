// Stand-in for the ad SDK: a request for an ad.
package com.google.ads;

public class c
{
}
