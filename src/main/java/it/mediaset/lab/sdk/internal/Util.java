/*
 * Each helper returns its argument unchanged when it is non-null, so only a null input takes the
 * default.
 */
package it.mediaset.lab.sdk.internal;

/** Unboxing with null as 0, false or "". */
public final class Util {

  private Util() {}

  public static long getLong(Long value) {
    return value != null ? value : 0L;
  }

  public static boolean getBoolean(Boolean value) {
    return value != null && value;
  }

  public static int getInteger(Integer value) {
    return value != null ? value : 0;
  }

  public static String emptyIfNull(String value) {
    return value != null ? value : "";
  }
}
