/*
 * Click handler bound to one list position; each click passes that fixed index, with true, to the
 * player activity's selectItem.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooCloudPlayerActivity;

public final class EchooCloudClickListener implements View.OnClickListener {

    public final EchooCloudPlayerActivity activity;
    public final int index;

    public EchooCloudClickListener(EchooCloudPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.selectItem(this.index, true);
    }
}
