/*
 * A latitude and longitude pair whose equality compares the two doubles exactly.
 */
package it.mediaset.lab.sdk.internal;

/** A position dispatched to the context; equal positions are not repeated. */
public class Location {

  private final double latitude;
  private final double longitude;

  public Location(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public boolean equals(Object o) {
    // Exact comparison means positions that differ only in the last bit are unequal, and a NaN
    // coordinate never equals anything. Subclass instances with the same values also compare
    // equal.
    return o instanceof Location && ((Location) o).latitude == latitude && ((Location) o).longitude == longitude;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
  }
}
