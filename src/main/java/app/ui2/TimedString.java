/*
 * Immutable value pairing a text with two long time values, set once by the constructor.
 */
package app.ui2;

public final class TimedString
{
    public final long timestamp;

    public final long expiresAt;

    public final String text;

    /**
     * The constructor takes the text between the two times, so callers must keep timestamp first
     * and expiresAt last.
     */
    public TimedString(long timestamp, String text, long expiresAt)
    {
        this.timestamp = timestamp;
        this.expiresAt = expiresAt;
        this.text = text;
    }
}
