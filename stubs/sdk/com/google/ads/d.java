// Stand-in for the ad request of Google's AdMob SDK (com.google.ads, obfuscated name d).
// It carries nothing; the stand-in AdView loads no ads.
package com.google.ads;

public class d {
}
