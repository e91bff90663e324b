// Stand-in for AdMob (com.google.ads.AdRequest): a request for an ad.
package com.google.ads;

public class AdRequest {
}
