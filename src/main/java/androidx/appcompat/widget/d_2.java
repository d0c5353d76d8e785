/*
 * Animator listener whose mode a picks the object it updates when an animation ends: an
 * ActionBarOverlayLayout, a Transition, a HideBottomViewOnScrollBehavior, an AnimatorHost, an
 * AnimatorHolder or an ExpandableTransformationBehavior. Most modes just clear a field of that
 * object. Cancel is handled only for mode 0, and start only for mode 3.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.transition.Transition;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import helpers.AnimatorHolder;
import motion.AnimatorHost;

public final class d_2 extends AnimatorListenerAdapter {
    public final int a;
    public final Object b;

    public d_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (this.a) {
            // Mode 0 does the same on cancel as on end, so the layout's two fields are reset
            // however the animation stops.
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.b;
                actionBarOverlayLayout.x = null;
                actionBarOverlayLayout.l = false;
                return;
            // Other modes ignore cancel; Animator.cancel also delivers onAnimationEnd, where they
            // do their work.
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.a) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.b;
                actionBarOverlayLayout.x = null;
                actionBarOverlayLayout.l = false;
                return;
            case 1:
                ((Transition) this.b).n();
                // Removing itself afterwards keeps a reused animator from calling n a second time.
                animator.removeListener(this);
                return;
            case 2:
                ((HideBottomViewOnScrollBehavior) this.b).c = null;
                return;
            case 3:
                ((AnimatorHost) this.b).animationEnded();
                return;
            case 4:
                AnimatorHolder animatorHolder = (AnimatorHolder) this.b;
                // The holder is cleared only if it still holds this animator; if a newer one
                // replaced it, the old one ending leaves the newer one in place.
                if (((ValueAnimator) animatorHolder.animator) == animator) {
                    animatorHolder.animator = null;
                    return;
                }
                return;
            // Every mode other than 0 through 4 clears the ExpandableTransformationBehavior's
            // field.
            default:
                ((ExpandableTransformationBehavior) this.b).b = null;
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.a) {
            case 3:
                ((AnimatorHost) this.b).animationStarted();
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
