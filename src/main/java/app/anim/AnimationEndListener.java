package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import app.ui2.GlideImageListener;

import com.syrerix.code.HomeActivity;

/**
 * Runs when a fade ends. Kind 3 finishes Home's backdrop cross-fade: owner is the
 * GlideImageListener whose target is the HomeActivity, and extra is the drawable just faded in.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public AnimationEndListener(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            default:
                // The faded-in image moves to the bottom layer and the top layer is cleared, so
                // the next backdrop can fade in over it the same way.
                HomeActivity homeActivity = (HomeActivity) ((GlideImageListener) this.owner).target;
                homeActivity.backdropBottom.setImageDrawable((Drawable) this.extra);
                homeActivity.backdropTop.setAlpha(0.0f);
                homeActivity.backdropTop.setImageDrawable(null);
                return;
        }
    }
}
