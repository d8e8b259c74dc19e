package it.mediaset.lab.analytics.kit.internal;

/**
 * Site-wide values attached to every analytics event. Not @AutoValue: AutoValue_FixedEventInfo is
 * kept by hand.
 */
public abstract class FixedEventInfo {

    public abstract String publisher();
    public abstract String platform();
    public abstract String area();
    public abstract String aggregate();
    public abstract String property();
    public abstract String pageRefresh();

    public static FixedEventInfo create(String publisher, String platform, String area, String aggregate, String property, String pageRefresh) {
        return new AutoValue_FixedEventInfo(publisher, platform, area, aggregate, property, pageRefresh);
    }
}
