/*
 * Holds two immutable strings as a pair.
 */
package app.ui2;

public final class StringPair {
    public final String first;
    public final String second;
    public StringPair(String first, String second) { this.first = first; this.second = second; }
}
