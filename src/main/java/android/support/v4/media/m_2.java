/*
 * Static helpers that read a MediaDescription's media URI and set one on a
 * MediaDescription.Builder through ApiCompat.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.net.Uri;

import app.series.ApiCompat;

public abstract class m_2 {

    public static Uri a(MediaDescription mediaDescription) {
        return mediaDescription.getMediaUri();
    }

    public static void b(MediaDescription.Builder builder, Uri uri) {
        ApiCompat.setMediaUri(builder, uri);
    }
}
