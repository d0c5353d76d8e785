package app.ui2;

import com.syrerix.code.RadioActivity;

/**
 * Only holds a RadioActivity reference and exposes nothing.
 */
public final class RadioActivityHolder {
    private final RadioActivity activity; public RadioActivityHolder(RadioActivity activity) { this.activity = activity; }
}
