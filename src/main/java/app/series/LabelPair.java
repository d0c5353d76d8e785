/*
 * Mutable value/key string pair; the two-argument constructor takes the value first, then the key.
 */
package app.series;

public final class LabelPair {
    public String value;
    public String key;

    public LabelPair(String value, String key) {
        this.value = value;
        this.key = key;
    }

    public LabelPair() {
    }
}
