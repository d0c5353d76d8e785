/*
 * Timer tasks for the home screen, posted on the activity's shared handler. Type 0 refreshes the
 * clock and date and reposts itself every second. Type 1 moves the hero banner to its next item
 * every ten seconds, with a fade and a new backdrop image. Any other type re-selects the current
 * dock item once, and skips this when the activity is finishing or destroyed.
 */
package app.ui2;

import android.view.animation.AlphaAnimation;

import com.bumptech.glide.Glide;
import com.syrerix.code.HomeActivity;
import com.syrerix.model.ImdbHeroItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HomeTickRunnable implements Runnable {
    public final HomeActivity activity;
    public final int type;

    public HomeTickRunnable(HomeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                // Updates the clock and date every second
                try {
                    // The English locale keeps AM/PM and the day and month names fixed whatever
                    // the device language is, so "hh:mm a" gives text such as "07:05 PM".
                    SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    SimpleDateFormat date = new SimpleDateFormat("EEEE, dd MMMM", Locale.ENGLISH);
                    Date now = new Date();
                    activity.tvClock.setText(time.format(now));
                    activity.tvDate.setText(date.format(now));
                } catch (Exception ignored) {
                }
                // The repost sits outside the try, so a failed update does not stop the clock.
                activity.handler.postDelayed(this, 1000);
                break;
            case 1:
                // Rotates the hero banner every ten seconds
                if (!activity.heroItems.isEmpty()) {
                    // The index wraps around: with 3 items and the index at 2, the next index is
                    // (2+1)%3 = 0.
                    activity.currentHeroIndex = (activity.currentHeroIndex + 1) % activity.heroItems.size();
                    ImdbHeroItem item = activity.heroItems.get(activity.currentHeroIndex);
                    if (item != null) {
                        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                        fadeOut.setDuration(250);
                        fadeOut.setFillAfter(true);
                        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                        fadeIn.setDuration(400);
                        fadeIn.setFillAfter(true);
                        // The same fade-out instance starts on both the title and the plot so they
                        // fade together. The task posted next waits 250 ms, the length of the
                        // fade-out.
                        activity.tvHeroTitle.startAnimation(fadeOut);
                        activity.tvHeroPlot.startAnimation(fadeOut);
                        activity.handler.postDelayed(new android.support.v4.media.f_2(activity, item, fadeIn, 4), 250);
                        // The dot index is taken modulo 5, so with 7 items, item 6 lights dot 1.
                        activity.updateDots(activity.currentHeroIndex % 5);
                        Glide.with(activity).load(item.getBackdropUrl())
                                .listener(new GlideImageListener(activity, 0))
                                .into(activity.backdropTop);
                    }
                    // The task reposts only while the list is non-empty, so an empty list ends the
                    // rotation until something posts this task again.
                    activity.handler.postDelayed(this, 10000);
                }
                break;
            default:
                // Re-selects the current dock item
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.selectDockItem(activity.dockIndex, false, false);
                }
                break;
        }
    }
}
