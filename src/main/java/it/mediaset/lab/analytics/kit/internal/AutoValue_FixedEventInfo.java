/*
 * Implements FixedEventInfo as a value object of six strings that must all be non-null, with
 * field-by-field equality and a matching hash. The package-private constructor takes publisher
 * first and platform second, which differs from the order of the field declarations. Callers must
 * therefore pass arguments by position in the constructor's order. Equality accepts any
 * FixedEventInfo and reads the other side through its accessors.
 */
package it.mediaset.lab.analytics.kit.internal;

final class AutoValue_FixedEventInfo extends FixedEventInfo {

    private final String platform;
    private final String area;
    private final String publisher;
    private final String aggregate;
    private final String property;
    private final String pageRefresh;

    /**
     * Each argument is checked just before it is stored, so the NullPointerException names the
     * first null argument in parameter order; e.g. a null area together with a null property fails
     * with "Null area".
     */
    AutoValue_FixedEventInfo(
                String publisher,
                String platform,
                String area,
                String aggregate,
                String property,
                String pageRefresh) {
        if (publisher == null) {
            throw new NullPointerException("Null publisher");
        }
        this.publisher = publisher;
        if (platform == null) {
            throw new NullPointerException("Null platform");
        }
        this.platform = platform;
        if (area == null) {
            throw new NullPointerException("Null area");
        }
        this.area = area;
        if (aggregate == null) {
            throw new NullPointerException("Null aggregate");
        }
        this.aggregate = aggregate;
        if (property == null) {
            throw new NullPointerException("Null property");
        }
        this.property = property;
        if (pageRefresh == null) {
            throw new NullPointerException("Null pageRefresh");
        }
        this.pageRefresh = pageRefresh;
    }

    @Override
    public String publisher() {
        return publisher;
    }

    @Override
    public String platform() {
        return platform;
    }

    @Override
    public String area() {
        return area;
    }

    @Override
    public String aggregate() {
        return aggregate;
    }

    @Override
    public String property() {
        return property;
    }

    @Override
    public String pageRefresh() {
        return pageRefresh;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof FixedEventInfo) {
            FixedEventInfo that = (FixedEventInfo) o;
            // Every field is known to be non-null, so each one calls equals directly without a
            // null guard.
            return (this.publisher.equals(that.publisher()))
                 && (this.platform.equals(that.platform()))
                 && (this.area.equals(that.area()))
                 && (this.aggregate.equals(that.aggregate()))
                 && (this.property.equals(that.property()))
                 && (this.pageRefresh.equals(that.pageRefresh()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order that equals compares them: multiply by 1000003, then
        // XOR in the next field's hash, with int overflow wrapping silently. Two equal objects run
        // the same steps and get the same result.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.publisher.hashCode();
        h$ *= 1000003;
        h$ ^= this.platform.hashCode();
        h$ *= 1000003;
        h$ ^= this.area.hashCode();
        h$ *= 1000003;
        h$ ^= this.aggregate.hashCode();
        h$ *= 1000003;
        h$ ^= this.property.hashCode();
        h$ *= 1000003;
        h$ ^= this.pageRefresh.hashCode();
        return h$;
    }

}
