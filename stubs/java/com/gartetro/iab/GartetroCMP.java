// Stand-in for the Gartetro consent platform (CMP): its consent screen is a plain accept / reject
// dialog over the given activity; the choice goes to CMPStorage (IAB TCF keys of the default
// SharedPreferences) and the change listeners are told.
package com.gartetro.iab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;

import com.gartetro.iab.storage.CMPStorage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GartetroCMP {

  private static final List<GartetroCMPChangeListener> listeners = new CopyOnWriteArrayList<>();
  private static volatile GartetroCMPConfig config;
  private static volatile CMPStorage storage;

  private GartetroCMP() {}

  public static void initialize(Context context, GartetroCMPConfig cmpConfig) {
    config = cmpConfig;
    storage = new CMPStorage(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
  }

  public static GartetroCMPConfig getConfig() {
    return config;
  }

  /** null before {@link #initialize}. */
  public static CMPStorage getStorage() {
    return storage;
  }

  public static void registerChangeListener(GartetroCMPChangeListener listener) {
    listeners.add(listener);
  }

  public static void unregisterChangeListener(GartetroCMPChangeListener listener) {
    listeners.remove(listener);
  }

  /** Category purpose (1..5) consented. */
  public static boolean isPurposeEnabled(int purposeId) {
    return storage != null && storage.isCategoryPurposeEnabled(purposeId);
  }

  /** True while GDPR applies and no choice is stored. */
  public static boolean shouldGetConsent() {
    return config != null && config.gdprEnabled && storage.getConsentString() == null;
  }

  /** Shows the consent dialog when a choice is needed. */
  public static void askConsent(Activity activity) {
    if (shouldGetConsent()) {
      show(activity);
    }
  }

  public static void openPreferences(Activity activity) {
    show(activity);
  }

  public static void openCookiePolicy(Activity activity) {
    show(activity);
  }

  private static void show(Activity activity) {
    activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
        .setTitle("Privacy")
        .setMessage("Questa app e i suoi partner usano cookie e tecnologie simili per misurare "
            + "l'ascolto e mostrare pubblicità personalizzata. Accetti?")
        .setPositiveButton("Accetta", (dialog, which) -> choose(true))
        .setNegativeButton("Rifiuta", (dialog, which) -> choose(false))
        .setCancelable(!config.preventDismissWhenLoaded)
        .setOnCancelListener(dialog -> {
          if (config.acceptIfDismissed) {
            choose(true);
          }
        })
        .show());
  }

  private static void choose(boolean accepted) {
    storage.save(accepted, config.gdprEnabled, config.googleAds);
    for (GartetroCMPChangeListener listener : listeners) {
      listener.onConsentChanged();
    }
  }
}
