/*
 * Names the two kinds of interstitial ad, one each for Google and Facebook.
 */
package veltarex.sollania.ads;

public enum AdType {
  GoogleInterstitial,
  FacebookInterstitial
}
