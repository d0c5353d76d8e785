/*
 * WebViewClient for the cloud player page. When a page finishes loading, it injects a script that
 * hides counter elements, starts the video and turns on Arabic subtitles. Main-frame load errors
 * move on to the next of five servers. Requests that the activity flags as blocked get an empty
 * response, and link navigation goes to the activity's handler. The deprecated String overloads
 * repeat the same checks.
 */
package app.ui2;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.syrerix.code.EchooCloudPlayerActivity;

import java.io.ByteArrayInputStream;

public final class PlayerWebViewClient extends WebViewClient {

    public final EchooCloudPlayerActivity activity;

    public PlayerWebViewClient(EchooCloudPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hides the histats counter, starts playback and selects Arabic subtitles
        String script =
                "(function() {" +
                        "  var css = 'a[href*=\"histats\"], img[src*=\"histats\"], #histats_counter, .histats, div[id*=\"histats\"], a[href*=\"histats.com\"], [id*=\"histats\"], iframe[src*=\"histats\"] { display: none !important; visibility: hidden !important; opacity: 0 !important; width: 0 !important; height: 0 !important; position: absolute !important; left: -9999px !important; }';" +
                        "  var style = document.createElement('style');" +
                        "  style.type = 'text/css';" +
                        "  style.appendChild(document.createTextNode(css));" +
                        "  document.head.appendChild(style);" +
                        "  var elems = document.querySelectorAll('a[href*=\"histats\"], img[src*=\"histats\"], [id*=\"histats\"]');" +
                        "  for(var i=0; i<elems.length; i++) { elems[i].remove(); }" +
                        "  var attempts = 0;" +
                        "  var scanInterval = setInterval(function() {" +
                        "    attempts++;" +
                        "    if (attempts > 30) clearInterval(scanInterval);" +
                        "    var video = document.querySelector('video');" +
                        "    if (video) {" +
                        "      if (video.paused) { var p = video.play(); if (p && p.catch) p.catch(function(){}); }" +
                        "      if (video.textTracks && video.textTracks.length > 0) {" +
                        "        for (var i = 0; i < video.textTracks.length; i++) {" +
                        "          var t = video.textTracks[i];" +
                        "          var lang = (t.language || '').toLowerCase();" +
                        "          var label = (t.label || '').toLowerCase();" +
                        "          if (lang.indexOf('ar') !== -1 || label.indexOf('arabic') !== -1 || label.indexOf('عرب') !== -1) {" +
                        "            t.mode = 'showing';" +
                        "          }" +
                        "        }" +
                        "      }" +
                        "    }" +
                        "    var subBtns = document.querySelectorAll('button, li, div, span, a');" +
                        "    for (var j = 0; j < subBtns.length; j++) {" +
                        "      var txt = (subBtns[j].textContent || '').trim().toLowerCase();" +
                        "      if ((txt === 'arabic' || txt === 'العربية' || txt === 'ar') && !subBtns[j].classList.contains('active')) {" +
                        "        try { subBtns[j].click(); } catch(e){}" +
                        "      }" +
                        "    }" +
                        "  }, 1000);" +
                        "})();";

        // The script injects a stylesheet and removes matching elements once. It then polls every
        // second: each tick plays a paused video while swallowing a rejected play promise, shows
        // any text track whose language contains "ar" or whose label names Arabic, and clicks any
        // element whose trimmed text is an Arabic label and that lacks the active class. The 31st
        // tick clears the interval but still runs its own scan.
        activity.webView.evaluateJavascript(script, null);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame errors count, so a failed subresource does not switch servers.
        // isForMainFrame needs API 23, so older devices never switch here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
            EchooCloudPlayerActivity host = activity;
            // The index wraps over five servers: from index 1 the next is 2, and from index 4 it
            // wraps to 0. Wrapping to 0 is treated as the end of the list, so a failure toast is
            // shown instead of a switch.
            final int nextIndex = (host.serverIndex + 1) % 5;
            if (nextIndex == 0) {
                Toast.makeText(host, "تعذر تشغيل المادة من السيرفرات الحالية", Toast.LENGTH_LONG).show();
            } else {
                String serverName = EchooCloudPlayerActivity.SERVERS[nextIndex].a;
                Toast.makeText(host, "تبديل تلقائي إلى السيرفر الاحتياطي: " + serverName, Toast.LENGTH_SHORT).show();
                host.switchServer(nextIndex, false);
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri != null) {
            // The URL is lowercased before the block check, as it is in the String overload.
            String urlStr = uri.toString().toLowerCase();
            if (EchooCloudPlayerActivity.isBlockedUrl(activity, urlStr)) {
                // Answering with an empty text/plain body means the WebView uses this response
                // instead of fetching the resource.
                return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
            }
        }
        // The default super result is null, which lets the WebView load the request normally.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // The activity's answer decides the outcome: true cancels the WebView's own load of the
        // URL.
        return EchooCloudPlayerActivity.handleNavigation(activity, uri);
    }

    @Override
    @SuppressWarnings("deprecation")
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url != null && EchooCloudPlayerActivity.isBlockedUrl(activity, url.toLowerCase())) {
            return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        // An empty URL returns false, leaving the WebView to handle it itself.
        if (!TextUtils.isEmpty(urlString)) {
            Uri uri = Uri.parse(urlString);
            return EchooCloudPlayerActivity.handleNavigation(activity, uri);
        }
        return false;
    }
}
