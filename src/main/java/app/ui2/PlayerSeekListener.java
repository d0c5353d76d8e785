/*
 * Listens to three seek bars chosen by id: 0 and 1 seek the video player, and any other id seeks
 * the Quran player. During a drag, seekPending or userSeeking is set so the periodic UI update
 * stops moving the bar. On release, the chosen position is turned into milliseconds and sought.
 * Bars 0 and 1 treat progress as a percent of durationSeconds, while the Quran bar treats it as
 * thousandths of the player's duration in milliseconds.
 */
package app.ui2;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.syrerix.code.PlayerActivity;
import com.syrerix.code.QuranActivity;

public final class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int id;
    /**
     * Must be a PlayerActivity for ids 0 and 1 and a QuranActivity otherwise, or the casts throw
     * ClassCastException.
     */
    public final Activity activity;

    public PlayerSeekListener(Activity activity, int i) {
        this.id = i;
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.id) {
            case 0:
                // Only user drags (z true) update the label; progress set from code is ignored.
                if (z) {
                    PlayerActivity playerActivity = (PlayerActivity) this.activity;
                    long j = playerActivity.durationSeconds;
                    if (j > 0) {
                        // Progress 25 on a 600-second video gives 150 seconds, shown as the
                        // current time.
                        long j2 = (i * j) / 100;
                        TextView textView = playerActivity.vodCurrentTime;
                        if (textView != null) {
                            textView.setText(PlayerActivity.formatSeconds(j2));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Bar 1 shows no time while dragging.
                return;
            default:
                if (z) {
                    QuranActivity quranActivity = (QuranActivity) this.activity;
                    Player player = quranActivity.player;
                    if (player == null || player.getDuration() <= 0) {
                        return;
                    }
                    // Progress 500 on a 240000 ms track passes 120000 to formatTime.
                    quranActivity.currentTimeText.setText(QuranActivity.formatTime((i * quranActivity.player.getDuration()) / 1000));
                    return;
                }
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.id) {
            case 0:
                PlayerActivity playerActivity = (PlayerActivity) this.activity;
                playerActivity.seekPending = true;
                // Also stamps controlsShownAt, so the controls' five-second hide timer restarts
                // when a drag begins.
                playerActivity.controlsShownAt = System.currentTimeMillis();
                return;
            case 1:
                ((PlayerActivity) this.activity).seekPending = true;
                return;
            default:
                ((QuranActivity) this.activity).userSeeking = true;
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.id) {
            case 0:
                PlayerActivity playerActivity = (PlayerActivity) this.activity;
                playerActivity.seekPending = false;
                // Progress is a percentage of the duration in seconds; seek takes milliseconds
                playerActivity.seekTo(playerActivity.durationSeconds * seekBar.getProgress() * 10L);
                playerActivity.controlsShownAt = System.currentTimeMillis();
                return;
            case 1:
                PlayerActivity playerActivity2 = (PlayerActivity) this.activity;
                playerActivity2.seekPending = false;
                int progress = seekBar.getProgress();
                // Rounds down to whole seconds first: progress 33 on a 125-second video gives 4125
                // / 100 = 41, sought as 41000 ms.
                int i = (int) ((progress * playerActivity2.durationSeconds) / 100);
                seekBar.setProgress(progress);
                playerActivity2.seekTo(i * 1000);
                return;
            default:
                QuranActivity quranActivity = (QuranActivity) this.activity;
                Player player = quranActivity.player;
                // Seeks only with a known positive duration, but userSeeking is cleared either way
                // so UI updates resume.
                if (player != null && player.getDuration() > 0) {
                    long duration = (seekBar.getProgress() * quranActivity.player.getDuration()) / 1000;
                    quranActivity.player.seekTo(duration);
                }
                quranActivity.userSeeking = false;
                return;
        }
    }
}
