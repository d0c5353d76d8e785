/*
 * Static helpers that drive an Android MediaParser: two overloads of advance and setters that
 * write fixed parameter keys through setParameter. Each setter is one call with a hard-coded key,
 * so callers configure a parser without repeating the strings. The keys must match the framework's
 * exactly, including case, or the parser rejects them. Parameters are meant to be set before
 * parsing begins, and advance then pulls data from the given reader.
 */
package app.series;

import android.media.MediaParser;

import androidx.media3.exoplayer.source.mediaparser.InputReaderAdapterV30;

import java.io.IOException;

public abstract class MediaParserParams {
    /**
     * IOException from reading the input is passed straight to the caller. The boolean that
     * advance returns is not passed on.
     */
    public static void advanceInputReader(MediaParser mediaParser, InputReaderAdapterV30 inputReaderAdapterV30) throws IOException {
        mediaParser.advance(inputReaderAdapterV30);
    }

    /**
     * Same as above, but takes a seekable reader, which the parser needs when it jumps to a seek
     * position.
     */
    public static void advanceSeekable(MediaParser mediaParser, MediaParser.SeekableInputReader seekableInputReader) throws IOException {
        mediaParser.advance(seekableInputReader);
    }

    public static void setDisableCuesSeeking(MediaParser mediaParser, Boolean bool) {
        // Matroska-specific; true makes the extractor skip Cues-based seeking.
        mediaParser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", bool);
    }

    public static void setEagerlyExposeTrackType(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", bool);
    }

    /**
     * Takes Object rather than Boolean because this key expects a list of caption MediaFormats,
     * not a flag.
     */
    public static void setExposeCaptionFormats(MediaParser mediaParser, Object obj) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", obj);
    }

    public static void setExposeDummySeekMap(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.exposeDummySeekMap", bool);
    }

    public static void setIgnoreAacStream(MediaParser mediaParser, Boolean bool) {
        // This key and the two that follow apply only to the transport stream extractor and make
        // it skip the named stream type.
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAacStream", bool);
    }

    public static void setIgnoreAvcStream(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAvcStream", bool);
    }

    public static void setIgnoreSpliceInfoStream(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreSpliceInfoStream", bool);
    }

    /**
     * True makes the parser ignore the container's timestamp offset.
     */
    public static void setIgnoreTimestampOffset(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.ignoreTimestampOffset", bool);
    }

    public static void setInBandCryptoInfo(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.inBandCryptoInfo", bool);
    }

    /**
     * True asks the parser to include supplemental data with samples.
     */
    public static void setIncludeSupplementalData(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.includeSupplementalData", bool);
    }

    public static void setOverrideInBandCaptionDeclarations(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", bool);
    }

    /**
     * Generic pass-through for any key the named setters do not cover; the caller supplies both
     * the key and a value of the right type.
     */
    public static void setParameter(MediaParser mediaParser, String str, Object obj) {
        mediaParser.setParameter(str, obj);
    }

    public static void setTsModeHls(MediaParser mediaParser) {
        // Puts the transport stream extractor into HLS mode through a fixed string value.
        mediaParser.setParameter("android.media.mediaparser.ts.mode", "hls");
    }
}
