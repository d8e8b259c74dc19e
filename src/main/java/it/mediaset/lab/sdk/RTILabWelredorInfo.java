/*
 * Describes segments as lists of integer ids keyed by a platform string. create wraps the map in
 * the generated value class, which rejects null and compares instances by map contents.
 */
package it.mediaset.lab.sdk;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.SOURCE;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;
import java.util.List;
import java.util.Map;

public abstract class RTILabWelredorInfo {

  /**
   * Source-only StringDef listing the expected platform keys; lint checks annotated values, but
   * the map itself accepts any key at runtime.
   */
  @Target({FIELD, PARAMETER, METHOD})
  @Retention(SOURCE)
  @StringDef({
    SegmentsPlatformKeys.GOOGLE,
    SegmentsPlatformKeys.ADSWIZZ,
    SegmentsPlatformKeys.APP_NEXUS,
    SegmentsPlatformKeys.FREEWHEEL
  })
  public @interface SegmentsPlatformKeys {
    String GOOGLE = "dfp";
    String ADSWIZZ = "adswizz";
    String APP_NEXUS = "appnexus_adserver";
    String FREEWHEEL = "freewheel";
  }

  /** @return all segments grouped by platform key */
  public abstract Map<String, List<Integer>> segments();

  /**
   * Throws NullPointerException for a null map; a non-null map is stored as given.
   */
  public static RTILabWelredorInfo create(Map<String, List<Integer>> segments) {
    return new AutoValue_RTILabWelredorInfo(segments);
  }
}
