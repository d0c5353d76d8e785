/*
 * One click listener serves three screens, and kind decides how the shared target, dialog and
 * index fields are read. Kinds 0 and 1 ask an optional handler whether the clicked index is
 * accepted. If it is, they dismiss the options dialog and clear the activity's reference to it.
 * Any other kind treats the two object fields as lists and passes them, with the index, to the
 * series screen's season selection.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.LiveActivity;
import com.syrerix.code.SeriesDetailActivity;

import java.util.ArrayList;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;
    public final Object target;
    public final Object dialog;
    public final int index;

    public ActionClickListener(Activity activity, Object target, Dialog dialog, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                CategoryMoveHandler handler = (CategoryMoveHandler) target;
                CatalogActivity act = (CatalogActivity) activity;
                Dialog d = (Dialog) dialog;
                // A null handler counts as acceptance, so the dialog closes on every click. A
                // handler that returns false keeps the dialog open.
                boolean proceed = (handler == null) || handler.accept(index);
                if (proceed) {
                    d.dismiss();
                    // The reference is cleared only while it still names this dialog, so a newer
                    // options dialog opened meanwhile stays in place.
                    if (act.optionsDialog == d) {
                        act.optionsDialog = null;
                    }
                }
                return;
            case 1:
                IndexPredicate predicate = (IndexPredicate) target;
                LiveActivity liveAct = (LiveActivity) activity;
                Dialog liveDialog = (Dialog) dialog;
                boolean live = (predicate == null) || predicate.accept(index);
                if (live) {
                    liveDialog.dismiss();
                    if (liveAct.optionsDialog == liveDialog) {
                        liveAct.optionsDialog = null;
                    }
                }
                return;
            // Every kind other than 0 or 1 lands here. For those kinds the first constructor must
            // receive a SeriesDetailActivity and two lists, or the casts throw ClassCastException.
            default:
                SeriesDetailActivity series = (SeriesDetailActivity) activity;
                List items = (List) target;
                List seasons = (List) dialog;
                series.selectSeason(items, index, seasons);
        }
    }

    /**
     * Fixes kind at 2 so clicks take the default branch; the dialog field holds a list here, not a
     * dialog.
     */
    public ActionClickListener(SeriesDetailActivity activity, int index, ArrayList target, ArrayList dialog) {
        this.kind = 2;
        this.activity = activity;
        this.index = index;
        this.target = target;
        this.dialog = dialog;
    }
}
