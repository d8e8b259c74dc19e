// Stand-in for Criteo's model.InterstitialAdUnit.
package com.criteo.publisher.model;

public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String adUnitId) {}
}
