package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps one item in a SharedPreferences file. Here the file is plain (no encryption), so every
 * item is read as plain stored.
 */
abstract class EncryptedDataStorage<T> {

  protected final Gson gson = new Gson();
  private final SharedPreferences prefs;

  EncryptedDataStorage(Context context, String prefsName) {
    prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
  }

  protected T readItemFromPrefs() {
    return isPlainStored(prefs) ? readItem(prefs) : null;
  }

  /** Replaces the stored item; an item that is not valid only clears it. */
  protected void saveItem(T item) {
    clearItem(prefs.edit());
    if (isValid(item)) {
      putItem(prefs.edit(), item);
    }
  }

  protected abstract boolean isPlainStored(SharedPreferences sp);

  protected abstract T readItem(SharedPreferences sp);

  protected abstract void clearItem(SharedPreferences.Editor editor);

  protected abstract void putItem(SharedPreferences.Editor editor, T value);

  protected abstract boolean isValid(T item);
}
