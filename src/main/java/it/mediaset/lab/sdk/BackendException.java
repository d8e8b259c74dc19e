/*
 * Carries the error details of a failed backend call as an unchecked exception: code, message,
 * optional HTTP status, title, description and required channel rights, plus the network metrics
 * captured for that call. The two shorter constructors chain into the full one and pass null for
 * the fields they do not take. Any getter other than code, message and networkDataMetrics may
 * therefore return null.
 */
package it.mediaset.lab.sdk;

import it.mediaset.lab.sdk.internal.NetworkDataMetrics;

import java.util.List;
import java.util.Map;

/** Generic backend exception */
public class BackendException extends RuntimeException {

  private final String code;

  private final String message;
  private final Integer httpCode;

  private final NetworkDataMetrics networkDataMetrics;
  private final String title, description;
  private final String requiredChannelsRights;
  private final List<String> requiredChannelsRightsList;

  /**
   * Leaves the HTTP code, title, description and both rights fields null.
   */
  public BackendException(
      String code, String message, NetworkDataMetrics networkDataMetrics) {
    this(code, message, null, null, null, networkDataMetrics, null, null);
  }

  /**
   * Works like the three-argument form but keeps the HTTP status.
   */
  public BackendException(
      String code, String message,
      Integer httpCode,
      NetworkDataMetrics networkDataMetrics) {
    this(code /*Error code*/, message, null, null, httpCode, networkDataMetrics, null, null);
  }

  /**
   * Stores every argument as given; none of them is checked for null.
   */
  public BackendException(
      String code,
      String message,
      String title,
      String description,
      Integer httpCode,
      NetworkDataMetrics networkDataMetrics,
      String requiredChannelsRights,
      List<String> requiredChannelsRightsList) {
    this.code = code;

    this.message = message;
    this.httpCode = httpCode;
    this.networkDataMetrics = networkDataMetrics;
    this.title = title;
    this.description = description;
    this.requiredChannelsRights = requiredChannelsRights;
    this.requiredChannelsRightsList = requiredChannelsRightsList;
  }

  public String code() {
    return code;
  }

  public String title() {
    return title;
  }

  public String description() {
    return description;
  }

  public String message() {
    return message;
  }

  public Integer httpCode() {
    return httpCode;
  }

  public String requiredChannelsRights() {
    return requiredChannelsRights;
  }

  public List<String> requiredChannelsRightsList() {
    return requiredChannelsRightsList;
  }

  /**
   * Returns the metrics object's map, so this needs a non-null NetworkDataMetrics from
   * construction.
   */
  public Map<String, String> networkDataMetrics() {
    return networkDataMetrics.metricsDataMap();
  }
}
