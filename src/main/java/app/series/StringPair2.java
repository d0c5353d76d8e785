package app.series;

/**
 * Immutable (id, name) pair of a category or a list entry. The screens read the same two values
 * as first/second and as id/name, so both names are set from the constructor.
 */
public final class StringPair2 {
    public final String first;
    public final String second;
    public final String id;
    public final String name;

    public StringPair2(String id, String name) {
        this.first = id;
        this.second = name;
        this.id = id;
        this.name = name;
    }
}
