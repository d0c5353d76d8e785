/*
 * Serves as the Parcelable.Creator for eight types, chosen by the index passed to the constructor:
 * 0 to 6 map to the media item, description, metadata, rating, result-receiver, activity-result
 * and intent-sender classes, and any other value falls back to ParcelImpl. createFromParcel and
 * newArray switch on the same index, so each creator builds single objects and arrays of one
 * matching type. Index 1 is the only case that does more than call a constructor: it reads a
 * framework MediaDescription and converts it field by field.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.versionedparcelable.ParcelImpl;

import app.base.TypefaceCallback;

public final class i_2 implements Parcelable.Creator {
    public final int a_3;

    public i_2(int a_3) {
        this.a_3 = a_3;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (a_3) {
            case 0:
                return new MediaBrowserCompat$MediaItem(in);
            case 1:
                // Returns null for the whole item when the framework creator yields no
                // description.
                Object description = MediaDescription.CREATOR.createFromParcel(in);
                if (description != null) {
                    String mediaId = l_2.g((MediaDescription) description);
                    CharSequence title = l_2.i((MediaDescription) description);
                    CharSequence subtitle = l_2.h((MediaDescription) description);
                    CharSequence description1 = l_2.c((MediaDescription) description);
                    Bitmap icon = l_2.e((MediaDescription) description);
                    Uri iconUri = l_2.f((MediaDescription) description);
                    Bundle extras = l_2.d((MediaDescription) description);
                    // The extras bundle may carry a media URI and a null-bundle marker key; both
                    // are stripped below so callers see only their own extras.
                    if (extras != null) {
                        extras = TypefaceCallback.unwrapBundle(extras);
                    }

                    Uri uri;
                    if (extras != null) {
                        uri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                    } else {
                        uri = null;
                    }

                    // uri can be non-null only when extras was non-null, so extras cannot be null
                    // inside this branch.
                    if (uri != null) {
                        // A size of exactly 2 means the bundle holds nothing but the two marker
                        // keys, so the extras become null; otherwise only those two keys are
                        // removed and the rest is kept.
                        if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                            extras = null;
                        } else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        }
                    }

                    Object mediaUri;
                    if (uri != null) {
                        mediaUri = uri;
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        mediaUri = m_2.a((MediaDescription) description);
                    } else {
                        mediaUri = null;
                    }

                    MediaDescriptionCompat desc = new MediaDescriptionCompat(mediaId, title, subtitle, description1, icon, iconUri, extras, (Uri) mediaUri);
                    // Keeps the framework object this compat description was converted from.
                    desc.j = (MediaDescription) description;
                    return desc;
                }

                return null;
            case 2:
                return new MediaMetadataCompat(in);
            case 3:
                // Reads the int before the float, so the writing side must have written them in
                // that order.
                return new RatingCompat(in.readInt(), in.readFloat());
            case 4:
                return new ResultReceiver(in);
            case 5:
                return new ActivityResult(in);
            case 6:
                return new IntentSenderRequest(in);
            default:
                return new ParcelImpl(in);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Uses the same index as createFromParcel, so the array element type matches the objects
        // it builds.
        switch (a_3) {
            case 0:
                return new MediaBrowserCompat$MediaItem[size];
            case 1:
                return new MediaDescriptionCompat[size];
            case 2:
                return new MediaMetadataCompat[size];
            case 3:
                return new RatingCompat[size];
            case 4:
                return new ResultReceiver[size];
            case 5:
                return new ActivityResult[size];
            case 6:
                return new IntentSenderRequest[size];
            default:
                return new ParcelImpl[size];
        }
    }
}
