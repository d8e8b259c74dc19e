// Stand-in for the Gartetro consent platform's change listener: told after each consent choice.
package com.gartetro.iab;

public interface GartetroCMPChangeListener {

  void onConsentChanged();
}
