/*
 * Reacts to Glide image loads for one of three screens, chosen by kind. Kind 0 fades a loaded home
 * backdrop in. Kind 1 and any other value show a detail screen's logo image and hide its title
 * text when the logo loads, and do the reverse when it fails. The owner object is cast according
 * to kind, so the target given to the constructor must be of the type that kind expects.
 */
package app.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.anim.AnimationEndListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syrerix.code.HomeActivity;
import com.syrerix.code.MovieDetailActivity;

public final class GlideImageListener implements RequestListener {
    /**
     * 0 expects a HomeActivity, 1 an n_2 whose b field holds a MovieDetailActivity, and any other
     * value a SeriesDetailCallback.
     */
    public final int kind;
    public final Object target;

    public GlideImageListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        int kind = this.kind;
        Object owner = this.target;
        switch (kind) {
            case 0:
                return false;
            case 1:
                androidx.fragment.app.n_2 holder = (androidx.fragment.app.n_2) owner;
                ((MovieDetailActivity) holder.b).logoImage.setVisibility(View.GONE);
                ((MovieDetailActivity) holder.b).titleText.setVisibility(View.VISIBLE);
                return false;
            default:
                SeriesDetailCallback callback = (SeriesDetailCallback) owner;
                callback.activity.logoView.setVisibility(View.GONE);
                callback.activity.titleView.setVisibility(View.VISIBLE);
                return false;
        }
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                return showResource((Drawable) resource);
            case 1:
                return showResource((Drawable) resource);
            default:
                return showResource((Drawable) resource);
        }
    }

    /**
     * The return value tells Glide whether the drawable was already handled here. Kind 0 returns
     * true because it sets the drawable on the backdrop itself, fading alpha from 0 to 1 over 800
     * ms and passing this listener and the drawable to an AnimationEndListener.
     */
    public final boolean showResource(Drawable drawable) {
        int kind = this.kind;
        Object owner = this.target;
        switch (kind) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) owner;
                homeActivity.backdropTop.setAlpha(0.0f);
                homeActivity.backdropTop.setImageDrawable(drawable);
                homeActivity.backdropTop.animate().alpha(1.0f).setDuration(800).setListener(new AnimationEndListener(3, this, drawable)).start();
                return true;
            case 1:
                androidx.fragment.app.n_2 holder = (androidx.fragment.app.n_2) owner;
                ((MovieDetailActivity) holder.b).logoImage.setVisibility(View.VISIBLE);
                ((MovieDetailActivity) holder.b).titleText.setVisibility(View.GONE);
                // False lets Glide put the logo into its own target after the visibility swap.
                return false;
            default:
                SeriesDetailCallback callback = (SeriesDetailCallback) owner;
                callback.activity.logoView.setVisibility(View.VISIBLE);
                callback.activity.titleView.setVisibility(View.GONE);
                return false;
        }
    }
}
