package app.ui2;

import com.syrerix.code.RadioActivity;

/**
 * Only holds a RadioActivity reference, which the radio list listeners read.
 */
public final class RadioActivityHolder {
    public final RadioActivity activity; public RadioActivityHolder(RadioActivity activity) { this.activity = activity; }
}
