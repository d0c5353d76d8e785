/*
 * Bundles a video's Uri, title, stream id and subUrl string so it can travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the four fields
 * in the same order (uri, title, streamId, subUrl), or values would be read into the wrong fields.
 */
package com.syrerix.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class VodItem implements Parcelable {
    public static final Creator<VodItem> CREATOR = new Creator<VodItem>() {
        @Override public VodItem createFromParcel(Parcel in) { return new VodItem(in); }
        @Override public VodItem[] newArray(int size) { return new VodItem[size]; }
    };
    
    private Uri uri; 
    private String title; 
    private String streamId;
    private String subUrl;

    /**
     * Without a subUrl argument the field starts as an empty string rather than null.
     */
    public VodItem(Uri uri, String title, String streamId) { 
        this.uri = uri; 
        this.title = title; 
        this.streamId = streamId; 
        this.subUrl = ""; 
    }
    
    public VodItem(Uri uri, String title, String streamId, String subUrl) { 
        this.uri = uri; 
        this.title = title; 
        this.streamId = streamId; 
        this.subUrl = subUrl != null ? subUrl : ""; 
    }

    public VodItem(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        title = in.readString();
        streamId = in.readString();
        subUrl = in.readString();
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override public int describeContents() { return 0; }

    public Uri getUri() { return uri; }
    public String getTitle() { return title; }
    public String getStreamId() { return streamId; }
    public String getSubUrl() { return subUrl; }
    
    public void setUri(Uri u) { uri = u; }
    public void setTitle(String t) { title = t; }
    public void setStreamId(String s) { streamId = s; }
    /**
     * The setters accept null, unlike the four-argument constructor, which turns a null subUrl
     * into an empty string.
     */
    public void setSubUrl(String s) { subUrl = s; }

    @Override 
    public void writeToParcel(Parcel dest, int flags) { 
        dest.writeParcelable(uri, flags); 
        dest.writeString(title); 
        dest.writeString(streamId); 
        dest.writeString(subUrl);
    }
}
