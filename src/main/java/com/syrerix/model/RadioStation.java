/*
 * Holds one radio station's metadata and normalises it on construction, so every string field is
 * non-null and trimmed and the codec falls back to "MP3". Equality prefers the id and falls back
 * to the stream URL. The favourite flag is the only state that can change after construction.
 */
package com.syrerix.model;

import java.io.Serializable;
import java.util.Objects;

public class RadioStation implements Serializable {
    private String id;
    private String name;
    private String streamUrl;
    private String favicon;
    private String country;
    private String countryCode;
    private String tags;
    private String codec;
    private int bitrate;
    private int votes;
    private boolean isFavorite;

    public RadioStation(String id, String name, String streamUrl, String favicon, String country, String countryCode, String tags, String codec, int bitrate, int votes) {
        this.id = id != null ? id.trim() : "";
        this.name = name != null ? name.trim() : "";
        this.streamUrl = streamUrl != null ? streamUrl.trim() : "";
        this.favicon = favicon != null ? favicon.trim() : "";
        this.country = country != null ? country.trim() : "";
        this.countryCode = countryCode != null ? countryCode.trim() : "";
        this.tags = tags != null ? tags.trim() : "";
        // A null or blank codec becomes "MP3", and any other codec is trimmed and uppercased, so "
        // aac " is stored as "AAC".
        this.codec = (codec != null && !codec.trim().isEmpty()) ? codec.trim().toUpperCase() : "MP3";
        this.bitrate = bitrate;
        this.votes = votes;
        this.isFavorite = false;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getStreamUrl() { return streamUrl; }
    public String getFavicon() { return favicon; }
    public String getCountry() { return country; }
    public String getCountryCode() { return countryCode; }
    public String getTags() { return tags; }
    public String getCodec() { return codec; }
    public int getBitrate() { return bitrate; }
    public int getVotes() { return votes; }
    public boolean isFavorite() { return isFavorite; }
    public void setFavorite(boolean favorite) { isFavorite = favorite; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        RadioStation that = (RadioStation) obj;
        if (id != null && !id.isEmpty() && that.id != null && !that.id.isEmpty()) {
            return id.equals(that.id);
        }
        return streamUrl != null && streamUrl.equalsIgnoreCase(that.streamUrl);
    }

    @Override
    public int hashCode() {
        // Equality may rest on the id or on the stream URL, so every station shares one hash.
        return Objects.hash(RadioStation.class.getName());
    }
}
