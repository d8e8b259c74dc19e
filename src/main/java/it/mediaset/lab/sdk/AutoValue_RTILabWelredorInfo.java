/*
 * Stores the segments map passed to RTILabWelredorInfo.create without copying it, and derives
 * toString, equals and hashCode from that one map.
 */
package it.mediaset.lab.sdk;

import java.util.List;
import java.util.Map;

final class AutoValue_RTILabWelredorInfo extends RTILabWelredorInfo {

  private final Map<String, List<Integer>> segments;

  AutoValue_RTILabWelredorInfo(
      Map<String, List<Integer>> segments) {
    // Rejecting null here lets equals and hashCode call methods on segments without further
    // checks.
    if (segments == null) {
      throw new NullPointerException("Null segments");
    }
    this.segments = segments;
  }

  @Override
  public Map<String, List<Integer>> segments() {
    return segments;
  }

  @Override
  public String toString() {
    return "RTILabWelredorInfo{"
        + "segments=" + segments
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any RTILabWelredorInfo with equal segments counts as equal, and hashCode depends on
    // segments alone to match.
    if (o instanceof RTILabWelredorInfo) {
      RTILabWelredorInfo that = (RTILabWelredorInfo) o;
      return this.segments.equals(that.segments());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // For a segments hash of 5, this gives (1 * 1000003) ^ 5 = 1000006.
    h$ *= 1000003;
    h$ ^= segments.hashCode();
    return h$;
  }

}
