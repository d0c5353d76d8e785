/*
 * WebViewClient that keeps every navigation inside the WebView and reacts when a page finishes
 * loading. The kind code chosen at construction selects the finish behavior: kind 0 also hides the
 * MusicActivity loading bar, and every other kind only runs the default handling.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrerix.code.MusicActivity;

/**
 * Client for page loading
 */
public final class PageLoadClient extends WebViewClient
{

    public final Activity activity;

    public final int kind;

    public PageLoadClient(Activity activity, int kind)
    {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning false lets the WebView load the URL itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest interceptedRequest)
    {
        // Request-based variant with the same rule: every navigation stays in this WebView.
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String samplePath)
    {
        switch (kind)
        {
            case 0:
            {
                super.onPageFinished(webView, samplePath);
                // Kind 0 requires the activity to be a MusicActivity; any other activity type
                // throws ClassCastException here when a page finishes.
                if (((MusicActivity) activity).loadingBar != null)
                {
                    ((MusicActivity) activity).loadingBar.setVisibility(View.GONE);
                }
                break;
            }
            default:
            {
                super.onPageFinished(webView, samplePath);
                break;
            }
        }
    }
}
