/*
 * Turns vertical drags on the player into volume or brightness changes and turns single taps into
 * showing or hiding the playback controls. onScroll picks a zone from where the drag began: the
 * right quarter drives the music stream volume, the left quarter the window brightness, and the
 * middle goes to the default handler. Both paths keep their level in PlayerActivity fields, clamp
 * it, show the shared overlay and size operationPercent as a fraction of the width of
 * operation_full.
 */
package app.ui2;

import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.syrerix.code.PlayerActivity;
import com.syrerix.code.R;

public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener
{
	public final PlayerActivity activity;

	public PlayerGestureListener(PlayerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onScroll(MotionEvent down, MotionEvent current, float distX, float distY)
	{
		int oldPercent;
		ViewGroup.LayoutParams lp;
		int screenW, screenH;
		// The zone is chosen by where the drag started horizontally.
		float xStart = down.getX();
		DisplayMetrics dm = this.activity.getBaseContext().getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;

		// Right quarter of the screen adjusts the volume
		if (xStart > (double)screenW * 3 / 4)
		{
			// Step is the drag distance per volume unit, so half the screen height spans the whole
			// range: a screen 1920 px tall with maxVolume 15 gives 960 / 15 = 64 px per unit.
			float step = screenH / 2 / this.activity.maxVolume;
			float deltaY = current.getY() - down.getY();
			// The change applied is the difference of two truncated counts, about distY / step, so
			// moving the finger up (positive distY) raises the volume and small moves may change
			// nothing.
			int curPercent = (int) ((deltaY - distY) / step);
			oldPercent = (int) (deltaY / step);
			if (oldPercent != curPercent)
			{
				if ((oldPercent - curPercent) != 0)
				{
					this.activity.initialVolume = this.activity.initialVolume + (oldPercent - curPercent);
					if (this.activity.initialVolume > this.activity.maxVolume)
						this.activity.initialVolume = this.activity.maxVolume;
					else if (this.activity.initialVolume < 0)
						this.activity.initialVolume = 0;
					this.activity.operationBg.setImageResource(R.drawable.video_volumn_bg);
					this.activity.volumeBrightnessOverlay.setVisibility(View.VISIBLE);
					this.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.activity.initialVolume, 0);
					lp = this.activity.operationPercent.getLayoutParams();
					// Integer math: width * volume / max, so a 300 px bar at volume 5 of 15 gives
					// 100 px.
					lp.width = this.activity.findViewById(R.id.operation_full).getLayoutParams().width * this.activity.initialVolume / this.activity.maxVolume;
					this.activity.operationPercent.setLayoutParams(lp);
				}
			}
			return true;
		}

		// Left quarter of the screen adjusts the brightness
		if (xStart < (double)screenW / 4)
		{
			float deltaY = current.getY() - down.getY();
			float height = screenH;
			// This uses the same scheme with 200 units over the screen height and 0.01 brightness
			// per unit, so a drag over half the screen height covers the full range from 0 to 1.
			int curBrightness = (int) ((deltaY - distY) * 200.0f / height);
			oldPercent = (int) (deltaY * 200.0f / height);

			if (oldPercent != curBrightness)
			{
				if ((oldPercent - curBrightness) != 0)
				{
					this.activity.brightness = (oldPercent - curBrightness) * 0.01f + this.activity.brightness;
					// The lower clamp is 0.01, not 0.
					if (this.activity.brightness > 1)
						this.activity.brightness = 1;
					else if (this.activity.brightness < 0.01f)
						this.activity.brightness = 0.01f;
					this.activity.operationBg.setImageResource(R.drawable.video_brightness_bg);
					this.activity.volumeBrightnessOverlay.setVisibility(View.VISIBLE);
					WindowManager.LayoutParams lpa = this.activity.getWindow().getAttributes();
					lpa.screenBrightness = this.activity.brightness;
					this.activity.getWindow().setAttributes(lpa);

					lp = this.activity.operationPercent.getLayoutParams();
					lp.width = (int) (this.activity.findViewById(R.id.operation_full).getLayoutParams().width * this.activity.brightness);
					this.activity.operationPercent.setLayoutParams(lp);
				}
			}
			return true;
		}
		// Drags that start in the middle half of the screen get the default handling.
		return super.onScroll(down, current, distX, distY);
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{
		// A tap hides the popup if one exists and then flips the visibility of the controls.
		if (this.activity.popupWindow != null)
		{
			this.activity.popupWindow.setVisibility(View.GONE);
		}
		if (this.activity.isControlsVisible())
		{
			this.activity.hideControls();
		}
		else
		{
			this.activity.showControls();
		}
		return true;
	}
}
