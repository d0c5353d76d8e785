package androidx.appcompat.app;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.code.KidsActivity;
import com.syrerix.model.KidsModeManager;

import java.util.Set;

/**
 * Dialog button listener; {@code b} selects the dialog. 1 is a digit key of the Kids Zone exit
 * PIN pad (c = KidsActivity, d = PIN buffer, e = dots, f = dialog). 2 is "deselect all" in the
 * episode download dialog (c = SeriesDetailActivity, d = selected keys, e = one-slot adapter
 * holder, f = the runnable that refreshes the count and confirm button).
 */
public final class g0_2 implements View.OnClickListener {
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;

    public g0_2(Object c, Object d, Object e, Object f, int kind) {
        this.b = kind;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.b) {
            case 1: {
                KidsActivity activity = (KidsActivity) this.c;
                StringBuilder pinBuffer = (StringBuilder) this.d;
                TextView[] dots = (TextView[]) this.e;
                Dialog dialog = (Dialog) this.f;
                // Taps after the fourth digit are ignored; the PIN is checked once it has four.
                if (pinBuffer.length() >= 4) {
                    return;
                }
                pinBuffer.append(((Button) view).getText().toString());
                KidsActivity.updatePinDots(activity, dots, pinBuffer.length());
                if (pinBuffer.length() == 4) {
                    if (KidsModeManager.verifyPin(activity, pinBuffer.toString())) {
                        // The right PIN lets the user leave the Kids Zone screen; kids mode itself
                        // stays as it is.
                        dialog.dismiss();
                        activity.finish();
                    } else {
                        Toast.makeText(activity, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                        pinBuffer.setLength(0);
                        KidsActivity.updatePinDots(activity, dots, 0);
                    }
                }
                return;
            }
            default: {
                ((Set) this.d).clear();
                RecyclerView.Adapter adapter = ((RecyclerView.Adapter[]) this.e)[0];
                // The adapter slot may be empty; the count refresh runs either way.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ((Runnable) this.f).run();
                return;
            }
        }
    }
}
