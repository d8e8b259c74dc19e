// Stand-in for Criteo's model.BannerAdUnit.
package com.criteo.publisher.model;

public class BannerAdUnit extends AdUnit {
    public BannerAdUnit(String adUnitId, AdSize size) {}
}
