/*
 * Static helpers. They parse JSON with Gson and give null on failure, read the app name and
 * version from the package manager, normalize hex color strings, and hash a string with SHA-256
 * into hex text.
 */
package it.mediaset.lab.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SdkUtils {

  private SdkUtils() {}

  /** null for a null or malformed string. */
  public static <T> T deserializeJsonString(Gson gson, String json, Class<T> type) {
    // The cast to Type selects the overload below instead of calling this one again.
    return deserializeJsonString(gson, json, (Type) type);
  }

  public static <T> T deserializeJsonString(Gson gson, String json, Type type) {
    if (json == null) {
      return null;
    }
    try {
      return gson.fromJson(json, type);
    } catch (JsonParseException e) {
      return null;
    }
  }

  public static String getAppName(Context context) {
    return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
  }

  public static String getAppVersionName(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // A package that is not found gives an empty string rather than an exception.
      return "";
    }
  }

  /** "fff", "#fff" and "ffffff" become "#ffffff"; other forms get only the leading '#'. */
  public static String getNormalizedHexColor(String color) {
    // A null color throws here. Surrounding blanks are removed before the '#' check, so " #abc "
    // is handled like "abc".
    String hex = color.trim();
    if (hex.startsWith("#")) {
      hex = hex.substring(1);
    }
    if (hex.length() == 3) {
      // Each of the three digits is doubled, so "a1f" becomes "aa11ff". Lengths other than 3 pass
      // through untouched.
      hex = new String(new char[] {hex.charAt(0), hex.charAt(0), hex.charAt(1), hex.charAt(1), hex.charAt(2), hex.charAt(2)});
    }
    return "#" + hex;
  }

  /** Lower-case hex SHA-256 of the UTF-8 bytes. */
  public static String encryptSHA256(String value) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : digest) {
        // %x formats a byte as unsigned, so each byte gives exactly two digits; (byte) -1 gives
        // "ff" and the output is always 64 characters.
        sb.append(String.format("%02x", b));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      // Every Java platform must support SHA-256, so this exception is not expected in practice.
      throw new IllegalStateException(e);
    }
  }
}
