/*
 * Holds a list of segments and a kuid in final fields, set once through the static create factory.
 * equals and hashCode use both fields, so two instances built from equal lists and equal ids are
 * equal.
 */
package it.mediaset.lab.sdk;

import java.util.List;
import java.util.Objects;

/** Krux audience segments and user id. */
public final class RTILabKruxInfo {

  private final List<String> segments;
  private final String kuid;

  private RTILabKruxInfo(List<String> segments, String kuid) {
    // The list is kept as given, so later changes the caller makes to it show through segments().
    this.segments = segments;
    this.kuid = kuid;
  }

  public static RTILabKruxInfo create(List<String> segments, String kuid) {
    return new RTILabKruxInfo(segments, kuid);
  }

  public List<String> segments() {
    return segments;
  }

  public String kuid() {
    return kuid;
  }

  @Override
  public boolean equals(Object o) {
    // Objects.equals treats two null fields as equal, so instances with null segments or null kuid
    // still compare by value.
    return o instanceof RTILabKruxInfo && Objects.equals(segments, ((RTILabKruxInfo) o).segments)
        && Objects.equals(kuid, ((RTILabKruxInfo) o).kuid);
  }

  @Override
  public int hashCode() {
    return Objects.hash(segments, kuid);
  }

  @Override
  public String toString() {
    return "RTILabKruxInfo{segments=" + segments + ", kuid=" + kuid + "}";
  }
}
