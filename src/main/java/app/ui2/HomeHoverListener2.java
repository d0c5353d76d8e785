/*
 * Lets pointer hover move the home dock selection to this listener's item.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import com.syrerix.code.HomeActivity;

public final class HomeHoverListener2 implements View.OnHoverListener {
    private final HomeActivity activity;
    private final int position;
    
    public HomeHoverListener2(HomeActivity activity, int position) { 
        this.activity = activity; 
        this.position = position; 
    }
    
    @Override 
    public boolean onHover(View v, MotionEvent e) {
        int action = e.getAction();
        // Both enter and move events are handled, so a pointer already resting on the item still
        // selects it.
        if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE) {
            // Skipping the item that is already selected avoids reselecting it on every move
            // event.
            if (activity.dockIndex != position) 
                activity.selectDockItem(position, false, false);
        }
        // Returning false leaves the hover event unconsumed, so the view's other hover handling
        // still runs.
        return false;
    }
}
