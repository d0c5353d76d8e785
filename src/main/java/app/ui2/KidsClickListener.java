/*
 * Handles clicks on the kids screen buttons, choosing behavior by the action code given at
 * construction.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.KidsActivity;
import com.syrerix.model.KidsModeManager;

/**
 * Listener for kids mode click
 */
public final class KidsClickListener implements View.OnClickListener
{

    public final int action;

    public final KidsActivity activity;

    public KidsClickListener(KidsActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Action 0 asks the activity to exit; every other code opens the PIN dialog, passing true
        // when kids mode is currently off and false when it is on.
        switch (action)
        {
            case 0:
            {
                activity.requestExit();
                break;
            }
            default:
            {
                KidsActivity.showPinDialog(activity, !KidsModeManager.isKidsModeActive(activity));
                break;
            }
        }
    }
}
