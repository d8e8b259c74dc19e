/*
 * A page-view analytics hit that keeps all its fields in one string map under snake_case keys. The
 * Builder fills a draft model, and build copies the draft's map into a new model, so later setter
 * calls on that Builder don't change models already built. analyticsData returns a copy, so
 * callers cannot alter the stored map.
 */
package it.mediaset.lab.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

/** A page view. Its analytics data holds the fields that are set. */
public final class AnalyticsTrackViewModel implements AnalyticsHit {

  /**
   * Holds only non-null values, because Builder.put drops nulls; an absent field has no key at
   * all.
   */
  private final Map<String, String> data = new HashMap<>();

  private AnalyticsTrackViewModel() {}

  private String get(String key) {
    return data.get(key);
  }

  /**
   * brand, page_id, content_typology and content_genres have no Builder setter, so these four
   * getters return null for every built model.
   */
  public String brand() {
    return get("brand");
  }

  public String pageId() {
    return get("page_id");
  }

  public String pageType() {
    return get("page_type");
  }

  public String pageTitle() {
    return get("page_title");
  }

  public String pageUrl() {
    return get("page_url");
  }

  public String pageSection() {
    return get("page_section");
  }

  public String pageSubsection() {
    return get("page_subsection");
  }

  public String contentId() {
    return get("content_id");
  }

  public String contentType() {
    return get("content_type");
  }

  public String contentTypology() {
    return get("content_typology");
  }

  public String contentGenres() {
    return get("content_genres");
  }

  @Override
  public AnalyticsHitType analyticsHitType() {
    return AnalyticsHitType.VIEW;
  }

  @Override
  public String analyticsTitle() {
    // The title is the page_title entry, which is null when title was never given a non-null
    // value.
    return pageTitle();
  }

  @Override
  public Map<String, ?> analyticsData() {
    // A new HashMap on each call, so changes to the result never reach this model.
    return new HashMap<>(data);
  }

  @Override
  public String toString() {
    return "AnalyticsTrackViewModel" + data;
  }

  public static final class Builder {
    private final AnalyticsTrackViewModel model = new AnalyticsTrackViewModel();

    private Builder put(String key, String value) {
      // A null value leaves any earlier value for the key in place: title("A") followed by
      // title(null) keeps "A".
      if (value != null) {
        model.data.put(key, value);
      }
      return this;
    }

    public Builder title(String title) {
      return put("page_title", title);
    }

    public Builder pageType(String pageType) {
      return put("page_type", pageType);
    }

    public Builder pageUrl(String pageUrl) {
      return put("page_url", pageUrl);
    }

    public Builder pageSection(String pageSection) {
      return put("page_section", pageSection);
    }

    public Builder pageSubsection(String pageSubsection) {
      return put("page_subsection", pageSubsection);
    }

    /**
     * No getter reads page_subsubsection; the value is visible only through analyticsData.
     */
    public Builder pageSubsubsection(String pageSubsubsection) {
      return put("page_subsubsection", pageSubsubsection);
    }

    public Builder contentId(String contentId) {
      return put("content_id", contentId);
    }

    public Builder contentType(String contentType) {
      return put("content_type", contentType);
    }

    public AnalyticsTrackViewModel build() {
      // A fresh model on each build, so one Builder can produce several independent models.
      AnalyticsTrackViewModel built = new AnalyticsTrackViewModel();
      built.data.putAll(model.data);
      return built;
    }
  }
}
