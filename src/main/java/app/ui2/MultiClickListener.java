/*
 * Sends a view click to MultiActivity according to the type fixed at construction, so one listener
 * class serves both the close action and the reload action.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.MultiActivity;

/** Type 0 closes the activity, any other type reloads the selected hub. */
public final class MultiClickListener implements View.OnClickListener
{
	public final int type;
	public final MultiActivity activity;
	public MultiClickListener(MultiActivity activity, int type)
	{
		this.type = type;
		this.activity = activity;
	}

	@Override
	public final void onClick(View p1)
	{
		int type = this.type;
		MultiActivity activity = this.activity;
		switch (type)
		{
			case 0:
				activity.finish();
				return;
			default:
				// selectedHub is read at click time, not when the listener was built.
				activity.loadHub(activity.selectedHub);
		}
	}
}
