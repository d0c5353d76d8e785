package androidx.appcompat.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.ui2.VodSetupTask;

import com.syrerix.code.PlayerActivity;
import com.syrerix.code.VodActivity;
import com.syrerix.model.VodItem;

/**
 * Click listener for the VOD player's own buttons; {@code b} selects the button, {@code c} is the
 * VodActivity (8) or the VodSetupTask that wired the controller buttons (9, 10).
 */
public final class c_2 implements View.OnClickListener {
    public final int b;
    public final Object c;

    public c_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.b) {
            case 8:
                // Subtitle button: opens the track list.
                ((VodActivity) this.c).showSubtitleTrackDialog();
                return;
            case 9: {
                // Aspect button: steps through the same resize modes and labels as PlayerActivity,
                // starting after the mode the player view has now.
                VodActivity activity = ((VodSetupTask) this.c).activity;
                if (activity.playerView == null) {
                    return;
                }
                int current = activity.playerView.getResizeMode();
                int index = 0;
                for (int i = 0; i < PlayerActivity.resizeModes.length; i++) {
                    if (PlayerActivity.resizeModes[i] == current) {
                        index = (i + 1) % PlayerActivity.resizeModes.length;
                        break;
                    }
                }
                activity.playerView.setResizeMode(PlayerActivity.resizeModes[index]);
                Toast.makeText(activity, "Aspect Ratio: " + PlayerActivity.aspectLabels[index], Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                // Cast button: hands the current stream to another app on the device (a cast or
                // external player app) through the system chooser.
                VodActivity activity = ((VodSetupTask) this.c).activity;
                if (activity.vodItems.isEmpty() || activity.currentIndex >= activity.vodItems.size()) {
                    Toast.makeText(activity, "No stream to cast", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = ((VodItem) activity.vodItems.get(activity.currentIndex)).getUri();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                try {
                    activity.startActivity(Intent.createChooser(intent, "Cast / Open with"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "No cast app found on this device", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
