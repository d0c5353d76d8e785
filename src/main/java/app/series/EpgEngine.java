/*
 * Supplies TV guide data for the player: the title airing now and the next one, a day schedule,
 * and channel logos. A gzipped XMLTV guide is downloaded into app storage and read line by line
 * into static concurrent maps: normalized display name to channel id, channel id to icon, and
 * channel id to programme list. resolveChannelId, getSchedule, getNowAndNext and getChannelLogo
 * all read those maps. refreshIfStale queues parsing and downloading on one background thread, and
 * a successful parse replaces every map at once and clears the name-resolution memo. When no guide
 * data matches a channel, the schedule and now/next calls fall back to a themed synthetic grid of
 * two-hour slots, while fetchNowPlaying separately asks a panel's short-guide endpoint about one
 * stream.
 */
package app.series;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import app.ui.MenuItem;
import util.CimalightEpisodeComparator;

/**
 * All state and behaviour are static, so callers use the class directly and never need an
 * instance.
 */
public abstract class EpgEngine {
    /**
     * Shared 12-hour formatter with an AM/PM marker, used for every time label; no time zone is
     * set, so UTC millisecond values are shown as device-local clock times.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * One worker thread, so tasks queued by refreshIfStale run one at a time, in the order they
     * were submitted.
     */
    public static final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
    /**
     * Keys are normalizeName results for each display name, the same text with spaces removed, and
     * the channel id lowercased and normalized; values are XMLTV channel ids. parseEpgFile
     * replaces the whole map at once.
     */
    public static final java.util.concurrent.ConcurrentHashMap<String, String> channelIdByName = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Icon URL per channel id, taken from the icon element on the channel's line; getChannelLogo
     * uses it as its last source.
     */
    public static final java.util.concurrent.ConcurrentHashMap<String, String> channelIconById = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Programmes per channel id that parseEpgFile kept inside its time window, sorted once after
     * parsing; readers walk these lists by index and do not modify them.
     */
    public static final java.util.concurrent.ConcurrentHashMap<String, java.util.List<ItemMeta>> programsByChannel = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Memo from the exact raw name given to resolveChannelId to the id it matched. Misses are not
     * stored, so an unmatched name is resolved again on every call. It is cleared whenever a new
     * guide is published, so ids from an older file are not reused.
     */
    public static final java.util.concurrent.ConcurrentHashMap<String, String> resolvedIds = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Becomes true after the first successful publish in parseEpgFile and is never reset in this
     * class; it gates the download fallbacks and the six-hour throttle.
     */
    public static volatile boolean loaded = false;
    /**
     * Set by refreshIfStale before it queues the download task, so later calls do not queue
     * another one while the flag is set.
     */
    public static volatile boolean refreshing = false;
    /**
     * True while parseEpgFile runs; a second parse returns at once while it is set, and
     * refreshIfStale does not queue a parse then.
     */
    public static volatile boolean parsing = false;
    /**
     * Time of the last download attempt queued by refreshIfStale; zero means none yet, so the
     * first call always proceeds.
     */
    public static long lastRefreshMillis = 0;

    public EpgEngine() {
    }

    // Decodes Base64 text, falling back to the trimmed input
    public static String decodeBase64(String rawEncoded) {
        // Null, empty or blank input gives an empty string rather than null, so callers can assign
        // the result directly.
        if (rawEncoded == null || rawEncoded.trim().isEmpty()) return "";
        try {
            // DEFAULT mode throws on characters outside the Base64 alphabet, which sends
            // plain-text titles through the catch to the trimmed fallback below.
            byte[] decodedBytes = android.util.Base64.decode(rawEncoded, android.util.Base64.DEFAULT);
            String decoded = new String(decodedBytes, java.nio.charset.StandardCharsets.UTF_8).trim();
            // If decoding succeeds but yields only whitespace, the raw text is returned instead.
            if (!decoded.isEmpty()) return decoded;
        } catch (Exception e) {
            // Ignore, it might be plain text, not base64
        }
        return rawEncoded.trim();
    }

    // Fetch the active "Now Playing" title directly from the Xtream Codes EPG API
    public static EpgEntry fetchNowPlaying(String rawServerUrl, String username, String password, String streamId) {
        // Asks the short-guide action of the panel API about one stream and returns the listing
        // airing now. It returns null when the id is missing, the status is not 200, no listing
        // covers the current time, or any exception occurs, because every exception is swallowed.
        if (streamId == null || streamId.isEmpty()) return null;
        String serverUrl = rawServerUrl;
        // A missing or blank server address falls back to a fixed default host.
        if (serverUrl == null || serverUrl.trim().isEmpty()) {
            serverUrl = "https://xtream-server.example";
        }
        java.net.HttpURLConnection conn = null;
        try {
            String user = (username != null && !username.isEmpty()) ? username : "";
            String pass = (password != null && !password.isEmpty()) ? password : "";
            // Stream ids may carry a live_ prefix; every occurrence is removed before the id goes
            // into the query.
            String cleanId = streamId.replace("live_", "").trim();
            
            String encodedUser = java.net.URLEncoder.encode(user, "UTF-8");
            String encodedPass = java.net.URLEncoder.encode(pass, "UTF-8");
            
            String baseUrl = serverUrl.trim();
            // Only one trailing slash is stripped, so the base joins the /player_api.php path
            // without a double slash.
            if (baseUrl.endsWith("/")) {
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            }
            
            // Request at most 10 EPG items
            String urlStr = baseUrl + "/player_api.php?username=" + encodedUser +
                            "&password=" + encodedPass +
                            "&action=get_short_epg&stream_id=" + cleanId +
                            "&limit=10";
            
            conn = (java.net.HttpURLConnection) new java.net.URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "REDLINECLIENT G90 V10.36");
            // Four-second connect and read limits keep the lookup short; a timeout throws and ends
            // in the null result.
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            
            if (conn.getResponseCode() == 200) {
                java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators, which does not affect the JSON parse.
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                }
                
                String resp = sb.toString().trim();
                org.json.JSONArray listings = null;
                // The body is accepted either as an object holding an epg_listings array or as a
                // bare array; any other shape leaves listings null, and the method returns null.
                if (resp.startsWith("{")) {
                    org.json.JSONObject obj = new org.json.JSONObject(resp);
                    listings = obj.optJSONArray("epg_listings");
                } else if (resp.startsWith("[")) {
                    listings = new org.json.JSONArray(resp);
                }
                
                if (listings != null && listings.length() > 0) {
                    // Listing timestamps are Unix seconds, so the current time is taken in seconds
                    // as well.
                    long nowUnix = System.currentTimeMillis() / 1000;
                    for (int i = 0; i < listings.length(); i++) {
                        org.json.JSONObject listing = listings.optJSONObject(i);
                        if (listing != null) {
                            // A missing timestamp defaults to zero; a stop of 0 can never exceed
                            // now, so that listing is skipped.
                            long startTs = listing.optLong("start_timestamp", 0);
                            long stopTs = listing.optLong("stop_timestamp", 0);
                            
                            // If nowUnix falls within start and stop window
                            if (startTs <= nowUnix && nowUnix < stopTs) {
                                EpgEntry entry = new EpgEntry();
                                entry.title = decodeBase64(listing.optString("title", ""));
                                entry.startSec = startTs;
                                entry.endSec = stopTs;
                                
                                // Compute progress
                                if (stopTs > startTs) {
                                    // Example: start 1000, stop 4600, now 2800 gives
                                    // (1800*100)/3600 = 50. The window test already ensures stop
                                    // is after start, and the result is clamped to 0..100.
                                    entry.progress = (int) Math.min(100, Math.max(0, ((nowUnix - startTs) * 100) / (stopTs - startTs)));
                                }
                                
                                // Format times
                                entry.startTime = timeFormat.format(new java.util.Date(startTs * 1000));
                                entry.endTime = timeFormat.format(new java.util.Date(stopTs * 1000));
                                entry.timeRange = entry.startTime + " - " + entry.endTime;
                                
                                // Get the upcoming item's title
                                if (i + 1 < listings.length()) {
                                    org.json.JSONObject nextListing = listings.optJSONObject(i + 1);
                                    if (nextListing != null) {
                                        entry.nextTitle = decodeBase64(nextListing.optString("title", ""));
                                        entry.info = timeFormat.format(new java.util.Date(nextListing.optLong("start_timestamp", stopTs) * 1000));
                                    }
                                }
                                
                                // Only the first listing covering now is used; the connection is
                                // released before returning.
                                conn.disconnect();
                                return entry;
                            }
                        }
                    }
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    /**
     * Reduces a channel name to a comparable key: lowercased with English rules, tag groups and
     * quality or region markers removed, separators turned into spaces and whitespace collapsed.
     * The guide parser and the resolver both use it, so keys match only when both sides pass
     * through this same function. Example: "UK: Sports News FHD" becomes "uk: sports news fhd",
     * drops "uk:" and "fhd", then "sports" becomes "sport", giving "sport news".
     */
    public static String normalizeName(String val) {
        if (val == null) return "";
        String n = val.toLowerCase(java.util.Locale.ENGLISH).trim();
        // Strip typical IPTV categories like |ar|, [FHD], (UHD), etc.
        n = n.replaceAll("\\|[a-z0-9\\- ]+\\|", " ");
        n = n.replaceAll("\\[[a-z0-9\\- ]+\\]", " ");
        // A region code is removed only when a colon or hyphen follows it, possibly after spaces,
        // so a bare code standing as a word is kept.
        n = n.replaceAll("\\b(ar|uk|fr|de|es|tr|us|it|nl|pt|ru|pl|al|ex-yu|mena|gulf|mor)\\s*[:\\-]", " ");
        // Word boundaries stop these markers from being cut out of longer words.
        n = n.replaceAll("\\b(fhd|uhd|4k|1080p|720p|hd|sd|hevc|h265|h\\.265|vip|raw|live|backup|plus|premium)\\b", " ");
        n = n.replaceAll("\\bsports\\b", "sport");
        // Strip punctual separators like |, -, _, :, (, ), [, ], {, }
        n = n.replaceAll("[\\(\\)\\[\\]\\{\\}\\|\\-_:/\\+\\.\\*]", " ");
        n = n.replaceAll("\\s+", " ").trim();
        // Standardize bein sport patterns: "bein 1" -> "bein sport 1"
        if (n.startsWith("bein sport")) {
            n = n.replace("premium", "").trim();
        } else if (n.matches("^bein \\d+.*")) {
            n = n.replaceFirst("^bein ", "bein sport ");
        }
        return n;
    }

    // Parses an XMLTV timestamp "yyyyMMddHHmmss +hhmm" into UTC milliseconds
    public static long parseXmltvTime(String xmltvTime) {
        // Needs at least the 14 digits yyyyMMddHHmmss; shorter or null input returns 0, which
        // callers treat as the epoch.
        if (xmltvTime == null || xmltvTime.length() < 14) return 0;
        try {
            // Digits are read by character arithmetic rather than a date parser, so non-digit
            // characters give wrong numbers instead of an exception, and the lenient Calendar
            // rolls over out-of-range fields.
            int YYYY = (xmltvTime.charAt(0) - '0') * 1000 + (xmltvTime.charAt(1) - '0') * 100 + (xmltvTime.charAt(2) - '0') * 10 + (xmltvTime.charAt(3) - '0');
            int MM = (xmltvTime.charAt(4) - '0') * 10 + (xmltvTime.charAt(5) - '0');
            int DD = (xmltvTime.charAt(6) - '0') * 10 + (xmltvTime.charAt(7) - '0');
            int hh = (xmltvTime.charAt(8) - '0') * 10 + (xmltvTime.charAt(9) - '0');
            int mm = (xmltvTime.charAt(10) - '0') * 10 + (xmltvTime.charAt(11) - '0');
            int ss = (xmltvTime.charAt(12) - '0') * 10 + (xmltvTime.charAt(13) - '0');
            
            // The wall-clock fields are set in UTC first, and the offset applied below shifts them
            // to the real instant.
            java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
            cal.set(YYYY, MM - 1, DD, hh, mm, ss);
            cal.set(java.util.Calendar.MILLISECOND, 0);
            
            long timeInMs = cal.getTimeInMillis();
            
            // The offset is read after the first space as a sign followed by hhmm.
            int spaceIdx = xmltvTime.indexOf(' ');
            if (spaceIdx != -1 && xmltvTime.length() >= spaceIdx + 5) {
                char sign = xmltvTime.charAt(spaceIdx + 1);
                int oh = (xmltvTime.charAt(spaceIdx + 2) - '0') * 10 + (xmltvTime.charAt(spaceIdx + 3) - '0');
                int om = (xmltvTime.charAt(spaceIdx + 4) - '0') * 10 + (xmltvTime.charAt(spaceIdx + 5) - '0');
                
                long offsetMs = (oh * 3600L + om * 60L) * 1000L;
                // A positive offset means local time is ahead of UTC, so it is subtracted:
                // 12:00:00 +0200 becomes 10:00:00 UTC. A sign other than + or - leaves the time
                // unshifted.
                if (sign == '+') {
                    timeInMs -= offsetMs;
                } else if (sign == '-') {
                    timeInMs += offsetMs;
                }
            }
            return timeInMs;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Maps a playlist channel name to an XMLTV channel id through looser and looser matches: the
     * memo, the exact normalized key, the key without spaces, numbered-family guesses checked
     * against programsByChannel, and finally a fuzzy scan. It returns null when the guide has
     * nothing suitable or has not been loaded yet.
     */
    public static String resolveChannelId(String name) {
        if (name == null || name.trim().isEmpty()) return null;
        // The memo is keyed by the raw name, so different spellings of one channel are cached
        // separately.
        String cached = resolvedIds.get(name);
        if (cached != null) return cached;
        
        String norm = normalizeName(name);
        if (norm.isEmpty()) return null;
        
        // Exact normalized match
        String matchedId = channelIdByName.get(norm);
        if (matchedId != null) {
            resolvedIds.put(name, matchedId);
            return matchedId;
        }
        
        // Non-space match
        String noSpaceNorm = norm.replace(" ", ""); // bein3 vs bein 3
        matchedId = channelIdByName.get(noSpaceNorm);
        if (matchedId != null) {
            resolvedIds.put(name, matchedId);
            return matchedId;
        }
        
        // Check custom beIN rules
        if (norm.contains("bein sport")) {
            for (int i = 1; i <= 16; i++) {
                if (norm.contains(String.valueOf(i))) {
                    String guess = "bein-sport-" + i;
                    if (programsByChannel.containsKey(guess)) {
                        resolvedIds.put(name, guess);
                        return guess;
                    }
                }
            }
            // With no numbered hit, a news variant detected by an English or Arabic word maps to a
            // fixed id, but only if that id has programmes.
            if (norm.contains("news") || norm.contains("اخبارية") || norm.contains("إخبارية")) {
                if (programsByChannel.containsKey("bein-sport-news")) {
                    return "bein-sport-news";
                }
            }
        }
        
        // Check custom Arena Sport rules
        if (norm.contains("arena")) {
            // A second family tries two id patterns for each number from 1 to 8, the premium-named
            // pattern first.
            for (int i = 1; i <= 8; i++) {
                if (norm.contains(String.valueOf(i))) {
                    String guess = "arena-premium-" + i;
                    if (programsByChannel.containsKey(guess)) {
                        resolvedIds.put(name, guess);
                        return guess;
                    }
                    guess = "arena-sport-" + i;
                    if (programsByChannel.containsKey(guess)) {
                        resolvedIds.put(name, guess);
                        return guess;
                    }
                }
            }
        }
        
        // Fuzzy search in memory cache (contains checks)
        for (java.util.Map.Entry<String, String> entry : channelIdByName.entrySet()) {
            String key = entry.getKey();
            // Shorter keys are skipped so tiny tokens do not match almost any name.
            if (key.length() >= 4) {
                if (norm.equals(key) || norm.startsWith(key + " ") || key.startsWith(norm + " ") ||
                    (key.length() >= 6 && norm.contains(key)) ||
                    (norm.length() >= 6 && key.contains(norm))) {
                    matchedId = entry.getValue();
                    resolvedIds.put(name, matchedId);
                    return matchedId;
                }
            }
        }
        
        return null;
    }

    /**
     * Parses a gzip-compressed XMLTV file by scanning lines. It relies on each channel and
     * programme element starting its own line and carrying its attributes and child tags on that
     * same line, and elements split across lines are ignored. Results are built in local maps and
     * copied into the shared maps only after the whole file is read, so a failure part-way leaves
     * the previous guide in place.
     */
    public static synchronized void parseEpgFile(File file) {
        if (file == null || !file.exists() || parsing) return;
        parsing = true;
        long startTime = System.currentTimeMillis();
        String path = file.getAbsolutePath();
        
        // Initial capacities are sized for a large guide to avoid rehashing during the scan.
        java.util.HashMap<String, String> nextChannelIdByName = new java.util.HashMap<>(6000);
        java.util.HashMap<String, String> nextChannelIconById = new java.util.HashMap<>(5000);
        java.util.HashMap<String, java.util.List<ItemMeta>> nextProgramsByChannel = new java.util.HashMap<>(5000);
        
        // Limit EPG loading memory footprint by keeping only programs ending after (now - 6h) and starting within the next 36h
        long now = System.currentTimeMillis();
        long cutoffStart = now - (6L * 3600L * 1000L);
        // Example: at noon, programmes ending before 06:00 today or starting after midnight at the
        // end of tomorrow are dropped.
        long cutoffEnd = now + (36L * 3600L * 1000L);
        
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        GZIPInputStream gis = null;
        BufferedReader reader = null;
        
        try {
            fis = new FileInputStream(file);
            // Each layer uses a 64 KiB buffer, so the file and the decompressor are read in large
            // blocks.
            bis = new BufferedInputStream(fis, 65536);
            gis = new GZIPInputStream(bis, 65536);
            reader = new BufferedReader(new InputStreamReader(gis, java.nio.charset.StandardCharsets.UTF_8), 65536);
            
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("<channel id=\"")) {
                    // 13 is the length of the opening text matched above, so the id starts right
                    // after its quote.
                    int idStart = 13;
                    int idEnd = line.indexOf('\"', idStart);
                    if (idEnd == -1) continue;
                    String id = line.substring(idStart, idEnd).trim();
                    
                    // icon extraction
                    int iconStart = line.indexOf("<icon src=\"");
                    if (iconStart != -1) {
                        // 11 is the length of the icon src opening text, so the URL starts right
                        // after its quote.
                        int iconVal = iconStart + 11;
                        int iconEnd = line.indexOf('\"', iconVal);
                        if (iconEnd != -1) {
                            String iconUrl = line.substring(iconVal, iconEnd);
                            nextChannelIconById.put(id, iconUrl);
                        }
                    }
                    
                    // display-name extraction
                    int lastPos = 0;
                    // A channel may list several display names; each becomes its own key for the
                    // same id, and lastPos moves past the 15-character closing tag to find the
                    // next one.
                    while (true) {
                        int nameTagStart = line.indexOf("<display-name>", lastPos);
                        if (nameTagStart == -1) break;
                        int nameValStart = nameTagStart + 14;
                        int nameTagEnd = line.indexOf("</display-name>", nameValStart);
                        if (nameTagEnd == -1) break;
                        
                        String name = line.substring(nameValStart, nameTagEnd);
                        String norm = normalizeName(name);
                        if (!norm.isEmpty()) {
                            // A later channel whose name normalizes to the same key overwrites the
                            // earlier one, so a duplicate name resolves to the last channel in
                            // file order.
                            nextChannelIdByName.put(norm, id);
                            String noSpaceNorm = norm.replace(" ", "");
                            if (!noSpaceNorm.equals(norm)) {
                                nextChannelIdByName.put(noSpaceNorm, id);
                            }
                        }
                        lastPos = nameTagEnd + 15;
                    }
                    // Also add ID string itself as display name mapping fallback
                    nextChannelIdByName.put(id.toLowerCase(java.util.Locale.ENGLISH), id);
                    nextChannelIdByName.put(normalizeName(id), id);
                } else if (line.startsWith("<programme ")) {
                    int channelIdx = line.indexOf("channel=\"");
                    if (channelIdx == -1) continue;
                    // 9, 7 and 6 are the lengths of the channel, start and stop attribute
                    // openings, up to and including their quote.
                    int channelIdValStart = channelIdx + 9;
                    int channelIdValEnd = line.indexOf('\"', channelIdValStart);
                    if (channelIdValEnd == -1) continue;
                    String channelId = line.substring(channelIdValStart, channelIdValEnd);
                    
                    int startIdx = line.indexOf("start=\"");
                    if (startIdx == -1) continue;
                    int startValStart = startIdx + 7;
                    int startValEnd = line.indexOf('\"', startValStart);
                    if (startValEnd == -1) continue;
                    long startMs = parseXmltvTime(line.substring(startValStart, startValEnd));
                    
                    int stopIdx = line.indexOf("stop=\"");
                    if (stopIdx == -1) continue;
                    int stopValStart = stopIdx + 6;
                    int stopValEnd = line.indexOf('\"', stopValStart);
                    if (stopValEnd == -1) continue;
                    long stopMs = parseXmltvTime(line.substring(stopValStart, stopValEnd));
                    
                    // Prune programs outside of relevant time window
                    if (stopMs < cutoffStart || startMs > cutoffEnd) continue;
                    
                    // title extraction
                    String title = "";
                    int titleTag = line.indexOf("<title");
                    if (titleTag != -1) {
                        // The value starts after the first > following the tag name, which skips
                        // attributes such as a language, and ends at the closing tag; XML entities
                        // are not decoded.
                        int titleValStart = line.indexOf('>', titleTag);
                        int titleValEnd = line.indexOf("</title>", titleValStart);
                        if (titleValStart != -1 && titleValEnd != -1) {
                            title = line.substring(titleValStart + 1, titleValEnd);
                        }
                    }
                    
                    // desc extraction
                    String desc = "";
                    int descTag = line.indexOf("<desc");
                    if (descTag != -1) {
                        int descValStart = line.indexOf('>', descTag);
                        int descValEnd = line.indexOf("</desc>", descValStart);
                        if (descValStart != -1 && descValEnd != -1) {
                            desc = line.substring(descValStart + 1, descValEnd);
                        }
                    }
                    
                    // Programmes without a title are dropped; the description is stored in
                    // ItemMeta's url field, which getSchedule later passes on to MenuItem.
                    if (!title.isEmpty()) {
                        java.util.List<ItemMeta> list = nextProgramsByChannel.get(channelId);
                        if (list == null) {
                            list = new java.util.ArrayList<>(8);
                            nextProgramsByChannel.put(channelId, list);
                        }
                        ItemMeta m = new ItemMeta();
                        m.startMs = startMs;
                        m.endMs = stopMs;
                        m.title = title;
                        m.url = desc != null ? desc : "";
                        list.add(m);
                    }
                }
            }
            // Sort each channel's programme list
            for (java.util.List<ItemMeta> list : nextProgramsByChannel.values()) {
                // Each list is sorted once here with the comparator, because getNowAndNext and
                // getSchedule use list order, taking the element after the current one as next.
                java.util.Collections.sort(list, new CimalightEpisodeComparator(0));
            }
            
            // Publish the parsed maps
            channelIdByName.putAll(nextChannelIdByName);
            channelIdByName.keySet().retainAll(nextChannelIdByName.keySet());
            channelIconById.putAll(nextChannelIconById);
            channelIconById.keySet().retainAll(nextChannelIconById.keySet());
            programsByChannel.putAll(nextProgramsByChannel);
            programsByChannel.keySet().retainAll(nextProgramsByChannel.keySet());
            resolvedIds.clear();
            loaded = true;
        } catch (Exception e) {
            // On error nothing is published, and loaded keeps its previous value.
            android.util.Log.e("AiAutoEpgEngine", "Error parsing local EPG file: " + e.getMessage(), e);
        } finally {
            // The flag is reset on every path, and each stream is closed in its own guard so one
            // failing close does not skip the others.
            parsing = false;
            if (reader != null) try { reader.close(); } catch (Exception e) {}
            if (gis != null) try { gis.close(); } catch (Exception e) {}
            if (bis != null) try { bis.close(); } catch (Exception e) {}
            if (fis != null) try { fis.close(); } catch (Exception e) {}
        }
    }

    /**
     * Fetches the guide into app storage and then parses it, using a conditional request so
     * unchanged data is not downloaded again. A 304 parses the stored copy only when no guide is
     * loaded yet. A 200 writes to a temporary file and replaces the stored copy only if it exceeds
     * 1 MiB. Any other status, or an exception, parses an existing stored copy only when nothing
     * is loaded.
     */
    public static void downloadEpg(Context context) {
        File destFile = new File(context.getFilesDir(), "iptvx_epg.xml.gz");
        File tmpFile = new File(context.getFilesDir(), "iptvx_epg.tmp");
        try {
            URL url = new URL("https://iptvx.one/epg/epg.xml.gz");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Echoo-IPTV/2.0 (Linux; Android TV)");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(45000);
            
            // The header is sent only when a non-empty stored copy exists to compare against.
            if (destFile.exists() && destFile.length() > 0) {
                conn.setIfModifiedSince(destFile.lastModified());
            }
            
            conn.connect();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                conn.disconnect();
                if (loaded) return;
            } else if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                // Writing to a separate temporary file keeps the stored guide intact until the
                // download has completed.
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tmpFile);
                    byte[] buf = new byte[65536];
                    int read;
                    while ((read = is.read(buf)) != -1) {
                        fos.write(buf, 0, read);
                    }
                    fos.flush();
                } finally {
                    if (fos != null) try { fos.close(); } catch (Exception e) {}
                    try { is.close(); } catch (Exception e) {}
                    conn.disconnect();
                }
                
                // 1024 * 1024 bytes is the minimum accepted size; a smaller body is deleted and
                // the method returns without parsing.
                if (tmpFile.exists() && tmpFile.length() > 1024 * 1024) {
                    if (destFile.exists()) destFile.delete();
                    tmpFile.renameTo(destFile);
                    long sizeMB = destFile.length() / (1024 * 1024);
                } else {
                    tmpFile.delete();
                    return;
                }
            } else {
                conn.disconnect();
                // For other status codes, parsing happens only when a stored copy exists and no
                // guide is loaded yet.
                if (!destFile.exists() || loaded) return;
            }
            // Reached after a replaced download, or after a 304 or other status when nothing is
            // loaded, in which case the older stored file is parsed.
            parseEpgFile(destFile);
        } catch (Exception e) {
            android.util.Log.e("AiAutoEpgEngine", "Failed to download EPG: " + e.getMessage());
            if (destFile.exists() && !loaded) {
                parseEpgFile(destFile);
            }
        }
    }

    /**
     * Entry point for keeping the guide fresh, synchronized so concurrent callers see one
     * consistent throttle state. First, a stored guide larger than 1 MiB that is neither loaded
     * nor being parsed is queued with mode 0. Then, unless a guide is loaded and the last attempt
     * was under six hours ago, a task with the context and mode 1 is queued. The single-thread
     * executor runs the two tasks in that order.
     */
    public static synchronized void refreshIfStale(android.content.Context context) {
        if (context == null) return;
        File file = new File(context.getFilesDir(), "iptvx_epg.xml.gz");
        if (file.exists() && file.length() > 1024 * 1024 && !loaded && !parsing) {
            executor.execute(new DeferredActionTask(file, 0));
        }
        long now = System.currentTimeMillis();
        // Six hours in milliseconds; while nothing is loaded this throttle does not apply, and
        // only the refreshing flag limits new attempts.
        if (now - lastRefreshMillis < 6L * 60L * 60L * 1000L && loaded) {
            return;
        }
        // The timestamp is set before the refreshing check, so a call that finds a task in flight
        // still moves the next window forward.
        lastRefreshMillis = now;
        if (refreshing) {
            return;
        }
        refreshing = true;
        executor.execute(new DeferredActionTask(context, 1));
    }

    /**
     * Returns a channel's schedule. With guide data, it is every kept programme for the resolved
     * id in stored order, with the live one marked and given progress. With no match or no
     * programmes, it is a synthetic grid of twelve two-hour slots covering today. The context text
     * is used only alongside the name when choosing a synthetic theme.
     */
    public static java.util.ArrayList<MenuItem> getSchedule(String name, String context) {
        java.util.ArrayList<MenuItem> list = new java.util.ArrayList<>();
        if (name == null || name.trim().isEmpty()) return list;
        
        String channelId = resolveChannelId(name);
        if (channelId != null) {
            java.util.List<ItemMeta> metas = programsByChannel.get(channelId);
            if (metas != null && !metas.isEmpty()) {
                long now = System.currentTimeMillis();
                for (ItemMeta meta : metas) {
                    // Half-open: a programme ending exactly now is not live.
                    boolean isLive = (meta.startMs <= now && meta.endMs > now);
                    int progress = 0;
                    if (isLive) {
                        long dur = meta.endMs - meta.startMs;
                        if (dur > 0) {
                            // Example: a 60-minute programme 15 minutes in gives
                            // (900000*100)/3600000 = 25.
                            progress = (int) Math.min(100, Math.max(0, ((now - meta.startMs) * 100) / dur));
                        } else {
                            progress = 50;
                        }
                    }
                    String timeText = timeFormat.format(new java.util.Date(meta.startMs)) + " - " + timeFormat.format(new java.util.Date(meta.endMs));
                    list.add(new MenuItem(progress, meta.title, timeText, meta.url, isLive));
                }
                if (!list.isEmpty()) return list;
            }
        }
        
        // No EPG data: build a synthetic 2-hour schedule from a channel-themed list
        String normalizedName = normalizeName(name).toUpperCase(Locale.ENGLISH);
        String normalizedContext = (context != null) ? context.toUpperCase(Locale.ENGLISH) : "";
        LabelPair[] placeholders;
        
        // A context containing the brand word, together with a name that ends in the digit or has
        // it after a space, also selects this theme, so a numbered name without the brand can
        // still match.
        if (normalizedName.contains("MBC 1") || normalizedName.contains("MBC1") || (normalizedContext.contains("MBC") && (normalizedName.contains(" 1") || normalizedName.endsWith("1")))) {
            placeholders = new LabelPair[]{
                new LabelPair("فيلم سهرة الليلة", "أقوى إنتاجات السينما العربية الحائزة على جوائز"),
                new LabelPair("إعادة: الحكاية مع عمرو أديب", "حوارات حصرية ومتابعة لأبرز القضايا الشاغلة للرأي العام"),
                new LabelPair("تلاوات قرآنية وتغطيات الفجر", "تلاوات عطرة وسكينة روحانية من رحاب الحرم المكي"),
                new LabelPair("صباح الخير يا عرب (مباشر)", "مجلة صباحية منوعة تتناول قضايا المجتمع والأسرة والصحة وأحدث الأخبار"),
                new LabelPair("صباح الخير يا عرب - الفقرة الفنية", "لقاءات فنية ولقاءات حصرية مع نجوم الوطن العربي"),
                new LabelPair("كلام نواعم", "برنامج حواري نسائي يناقش أهم القضايا والمواضيع الاجتماعية"),
                new LabelPair("صدى الملاعب مع مصطفى الآغا", "تغطية شاملة وتحليل لأهم المباريات والبطولات الرياضية المحلية والعالمية"),
                new LabelPair("مسلسل عربي اجتماعي", "عرض درامي متميز يجمع ألمع نجوم الدراما العربية والخليجية"),
                new LabelPair("مالك بالطويلة مع مالك الروقي", "برنامج يسلط الضوء على شخصيات وأحداث تاريخية ملهمة"),
                new LabelPair("نشرة التاسعة الرئيسية", "التغطية الإخبارية اليومية المفصلة لأبرز الأحداث والتحليلات السياسية"),
                new LabelPair("مسلسل العرض الأول (Prime Time)", "عرض حصري لأقوى الإنتاجات التلفزيونية الخليجية والعربية"),
                new LabelPair("الحكاية مع عمرو أديب (مباشر)", "تغطيات خاصة وحوارات جريئة تتناول نبض الشارع العربي")
            };
        } else if (normalizedName.contains("MBC 2") || normalizedName.contains("MBC2") || (normalizedContext.contains("MBC") && (normalizedName.contains(" 2") || normalizedName.endsWith("2")))) {
            placeholders = new LabelPair[]{
                new LabelPair("Late Movie: Gladiator", "Historical epic starring Russell Crowe and Joaquin Phoenix"),
                new LabelPair("Action Thriller: Mad Max Fury Road", "High-octane post-apocalyptic action thrill starring Tom Hardy"),
                new LabelPair("Sci-Fi Dawn: Edge of Tomorrow", "Sci-fi action starring Tom Cruise and Emily Blunt"),
                new LabelPair("Morning Movie: The Martian", "Sci-Fi survival adventure starring Matt Damon"),
                new LabelPair("Action Movie: Fast & Furious 9", "Vin Diesel and the crew in explosive automotive stunts"),
                new LabelPair("Adventure: Jurassic World", "Thrilling prehistoric dinosaur adventure in 4K UHD"),
                new LabelPair("Afternoon Blockbuster: Inception", "Mind-bending sci-fi heist masterpiece by Christopher Nolan"),
                new LabelPair("Action Thriller: John Wick Chapter 3", "Keanu Reeves in relentless martial arts combat"),
                new LabelPair("Sci-Fi Epic: Interstellar", "Space exploration journey to save humanity by Christopher Nolan"),
                new LabelPair("Action: Mission Impossible - Fallout", "Tom Cruise in iconic edge-of-your-seat espionage action"),
                new LabelPair("Mega Movie: Top Gun Maverick", "Oscar-winning aerial naval action blockbuster starring Tom Cruise"),
                new LabelPair("Night Thriller: The Dark Knight", "Iconic superhero crime drama starring Christian Bale and Heath Ledger")
            };
        } else if (normalizedName.contains("MBC 3") || normalizedName.contains("MBC3")) {
            placeholders = new LabelPair[]{
                new LabelPair("مغامرات الفجر الكرتونية", "رسوم متحركة هادفة وترفيهية للأطفال"),
                new LabelPair("سلاحف النينجا الأبطال", "مغامرات شيقة ومواقف كوميدية ممتعة"),
                new LabelPair("عالم غامبول المدهش", "مغامرات غامبول وعائلته في مدرسة إلمور"),
                new LabelPair("سبونج بوب سكوير بانتس (صباحي)", "يوميات مضحكة في قاع الهامور مع بسيط ومستر سلطع"),
                new LabelPair("أبطال التايتنز انطلقوا!", "فريق روبن وبيست بوي في مواجهة الأشرار بحس كوميدي"),
                new LabelPair("مختبر دكستر وبن 10", "مغامرات الفضاء والكائنات الفضائية المثيرة"),
                new LabelPair("وقت المغامرة مع فين وجيك", "رحلات ملحمية في أرض أوو العجيبة"),
                new LabelPair("أفلام ديزني وبيكسار المدبلجة", "فيلم كرتوني عائلي حائز على جوائز عالمية"),
                new LabelPair("أفلام كرتون نتورك المشوقة", "مغامرات خيالية وإنتاجات عالمية للأبطال الخارقين"),
                new LabelPair("المحقق كونان - الجزء التاسع", "ألغاز وقضايا بوليسية غامضة يحلها المحقق الذكي كونان"),
                new LabelPair("مساء الأبطال الخارقين", "عروض أكشن كرتونية مشوقة لجميع أفراد الأسرة"),
                new LabelPair("حكايات ما قبل النوم والنوادر", "قصص شيقة ورسوم كلاسيكية هادفة للأطفال")
            };
        } else if (normalizedName.contains("MBC 4") || normalizedName.contains("MBC4")) {
            placeholders = new LabelPair[]{
                new LabelPair("The Voice - أحلى صوت (إعادة)", "أقوى المنافسات الغنائية واكتشاف المواهب الشابة"),
                new LabelPair("Entertainment Tonight بالعربي", "كواليس وحصريات نجوم الفن والسينما في الوطن العربي"),
                new LabelPair("مسلسل طبي: The Good Doctor", "حلقات الموسم الجديد من الدراما الطبية العالمية"),
                new LabelPair("صباح الموضة والجمال", "فقرات صباحية تعنى بأحدث صيحات الأزياء ونمط الحياة العصرية"),
                new LabelPair("مسلسل تركي مدبلج: التفاح الحرام", "أحداث درامية مشوقة وصراعات مشحونة بالعواطف"),
                new LabelPair("برنامج The View بالعربي", "حوارات جريئة تتناول قضايا المرأة المعاصرة والأسرة"),
                new LabelPair("مسلسل تركي مدبلج: القضاء", "إثارة وتشويق في قاعات المحاكم والتحقيقات الجنائية"),
                new LabelPair("مسلسل دراما اجتماعية عربية", "قصص إنسانية وقضايا واقعية من نبض المجتمع"),
                new LabelPair("مسلسل تركي: طائر الرفراف (Prime)", "أحدث حلقات المسلسل الأكثر متابعة في الوطن العربي"),
                new LabelPair("برنامج المواهب: Arabs Got Talent", "عروض إبداعية استثنائية من شتى أنحاء العالم العربي"),
                new LabelPair("مسلسل غربي مشوق: Suits", "صراعات المحاماة والذكاء القانوني في كبرى شركات نيويورك"),
                new LabelPair("سهرة المشاهير ومهرجانات السينما", "تغطيات السجادة الحمراء وأبرز الإطلالات العالمية")
            };
        } else if (normalizedName.contains("ACTION") && (normalizedName.contains("MBC") || normalizedContext.contains("MBC"))) {
            placeholders = new LabelPair[]{
                new LabelPair("Action Movie: Predator", "Sci-fi action thriller starring Arnold Schwarzenegger"),
                new LabelPair("Top Gear - تحدي السرعة الخارقة", "مراجعات سيارات حصرية وتحديات مجنونة عبر الصحاري وحلبات السباق"),
                new LabelPair("بطولات الفنون القتالية المختلطة UFC", "نزالات ملحمية ونزالات حزام البطولة لأقوى المقاتلين"),
                new LabelPair("صباح الأكشن والمطاردات", "أقوى المشاهد والمطاردات البوليسية المثيرة"),
                new LabelPair("مسلسل الأكشن: Hawaii Five-0", "فريق النخبة في مواجهة أخطر العصابات الدولية"),
                new LabelPair("بطولة المصارعة الحرة WWE SmackDown", "نزالات حامية وصراعات نارية بين رومان رينز وكودي رودز"),
                new LabelPair("مسلسل التحقيقات: NCIS", "تحقيقات الجرائم البحرية بقيادة العميل جيبس"),
                new LabelPair("Action Blockbuster: Die Hard", "Bruce Willis in legendary action masterpiece"),
                new LabelPair("بطولة المصارعة الحرة WWE Raw (مباشر)", "أحداث عرض الرو المباشر ونزالات بطولة العالم للوزن الثقيل"),
                new LabelPair("سهرة الأكشن الكبرى: The Transporter", "Jason Statham in adrenaline-pumping driving stunts"),
                new LabelPair("فيلم الرعب والإثارة: A Quiet Place", "Suspense and monster survival thriller"),
                new LabelPair("Late Action: The Equalizer", "Denzel Washington delivers justice in relentless action thriller")
            };
        } else if (normalizedName.contains("MASR") || normalizedName.contains("MISR")) {
            placeholders = new LabelPair[]{
                new LabelPair("سهرة كوميدية: مسرح مصر", "أجمل عروض مسرح مصر الكوميدية مع أشرف عبد الباقي ونجوم الكوميديا"),
                new LabelPair("إعادة: الحكاية مع عمرو أديب", "متابعات إخبارية وتحليلات شاملة لأبرز أحداث مصر والمنطقة"),
                new LabelPair("تلاوات قرآنية ونفحات الفجر", "تلاوات عطرة من أئمة وعلماء الأزهر الشريف"),
                new LabelPair("صباحك مصري (بث مباشر)", "مجلة صباحية حية تتناول نبض الشارع المصري وأسعار السلع وأحوال الطقس"),
                new LabelPair("مسلسل مصري: ابن حلال", "دراما اجتماعية بطولة محمد رمضان وهالة فاخر"),
                new LabelPair("برنامج الشيف الشربيني", "أشهى المأكولات والوصفات الشرقية والعالمية خطوة بخطوة"),
                new LabelPair("مسلسل دراما مصرية: جعفر العمدة", "بطولة محمد رمضان وزينة ومي كساب"),
                new LabelPair("يحدث في مصر مع شريف عامر", "متابعات إخبارية دقيقة وحوارات حصرية مع صناع القرار"),
                new LabelPair("مسلسل مصري حصري: المداح", "بطولة حمادة هلال وهبة مجدي وسهر الصايغ"),
                new LabelPair("الحكاية مع عمرو أديب (مباشر)", "التغطية المباشرة للأحداث السياسية والاقتصادية والرياضية"),
                new LabelPair("اللعيب مع مهيب عبد الهادي", "لقاءات حصرية مع نجوم الأهلي والزمالك ومنتخب مصر"),
                new LabelPair("فيلم سينمائي مصري مميز", "سهرة سينمائية مع نجوم الشاشة المصرية")
            };
        } else if (normalizedName.contains("ROTANA") && normalizedName.contains("CINEMA")) {
            placeholders = new LabelPair[]{
                new LabelPair("فيلم: الفيل الأزرق 2", "بطولة كريم عبد العزيز ونيللي كريم وهند صبري"),
                new LabelPair("فيلم: كازابلانكا", "أكشن وإثارة بطولة أمير كرارة وغادة عادل وإياد نصار"),
                new LabelPair("فيلم: صعيدي في الجامعة الأمريكية", "كوميديا لا تُنسى بطولة محمد هنيدي ومنى زكي وأحمد السقا"),
                new LabelPair("فيلم: تيتو", "بطولة أحمد السقا وحنان ترك وعمرو واكد"),
                new LabelPair("فيلم: عسل أسود", "كوميديا أحمد حلمي وإدوارد وإيمي سمير غانم"),
                new LabelPair("فيلم: الجزيرة 2", "أقوى أفلام الأكشن والمطاردات في صعيد مصر"),
                new LabelPair("فيلم: ولاد رزق 2", "بطولة أحمد عز وعمرو يوسف وأحمد داود وأحمد الفيشاوي"),
                new LabelPair("فيلم: الممر", "ملحمة حربية تاريخية لبطولات القوات المسلحة المصرية"),
                new LabelPair("فيلم السهرة الكبرى: كيرة والجن", "بطولة كريم عبد العزيز وأحمد عز وهند صبري"),
                new LabelPair("فيلم: إكس لارج", "بطولة أحمد حلمي ودنيا سمير غانم وإبراهيم نصر"),
                new LabelPair("فيلم: غبي منه فيه", "بطولة هاني رمزي وحسن حسني وطلعت زكريا"),
                new LabelPair("فيلم: واحد من الناس", "دراما وتشويق بطولة كريم عبد العزيز ومنة شلبي")
            };
        } else if (normalizedName.contains("CLASSIC") || (normalizedName.contains("ROTANA") && normalizedName.contains("كلاسيك"))) {
            placeholders = new LabelPair[]{
                new LabelPair("فيلم: رد قلبي", "رائعة السينما المصرية بطولة مريم فخر الدين وشكري سرحان"),
                new LabelPair("روائع كوكب الشرق أم كلثوم", "تسجيلات نادرة لأروع حفلات أم كلثوم بمسرح الأزبكية"),
                new LabelPair("فيلم: دعاء الكروان", "رواية عميد الأدب العربي طه حسين بطولة فاتن حمامة وأحمد مظهر"),
                new LabelPair("فيلم: معبودة الجماهير", "بطولة شادية وعبد الحليم حافظ ويوسف شعبان"),
                new LabelPair("فيلم: بين القصرين", "ثلاثية نجيب محفوظ الخالدة بطولة يحيى شاهين وآمال زايد"),
                new LabelPair("فيلم: الناصر صلاح الدين", "ملحمة يوسف شاهين الخالدة بطولة أحمد مظهر ونادية لطفي"),
                new LabelPair("فيلم: أبي فوق الشجرة", "بطولة عبد الحليم حافظ ونادية لطفي وميرفت أمين"),
                new LabelPair("فيلم: أميرة حبي أنا", "بطولة سعاد حسني وحسين فهمي وسهير البابلي"),
                new LabelPair("فيلم: الوسادة الخالية", "بطولة عبد الحليم حافظ ولبنى عبد العزيز وزهرة العلا"),
                new LabelPair("فيلم: نهر الحب", "بطولة فاتن حمامة وعمر الشريف وزكي رستم"),
                new LabelPair("حفل موسيقار الأجيال محمد عبد الوهاب", "أجمل ألحان وأغاني الموسيقار الراحل"),
                new LabelPair("فيلم: باب الحديد", "رائعة المخرج يوسف شاهين وهند رستم وفريد شوقي")
            };
        } else if (normalizedName.contains("SSC") || normalizedName.contains("SAUDI SPORT")) {
            placeholders = new LabelPair[]{
                new LabelPair("ملخص مباريات كأس خادم الحرمين الشريفين", "أهداف ولقطات حصرية لكافة مواجهات الكأس"),
                new LabelPair("حصاد الجولة وأبرز الحالات التحكيمية", "تحليل تحكيمي دقيق لكافة اللقطات الجدلية مع خبراء التحكيم"),
                new LabelPair("كواليس تدريبات الأندية والمؤتمرات الصحفية", "تغطيات ميدانية لمعسكرات الهلال والنصر والاتحاد والأهلي"),
                new LabelPair("صباح دوري روشن السعودي", "رصد الإحصائيات وترتيب الهدافين ونقاط الفرق"),
                new LabelPair("برنامج برا 18 مع فهد الفهيد", "برنامج حواري رياضي يومي يناقش القضايا الرياضية الساخنة"),
                new LabelPair("دوري أبطال آسيا للنخبة: الاستوديو التحليلي", "تغطية مسبقة لمواجهات الأندية السعودية في المحفل القاري"),
                new LabelPair("🔴 مباشر: استوديو دوري روشن السعودي", "تغطية مباشرة من قلب الملعب بحضور كبار المحللين"),
                new LabelPair("🔴 قمة الجولة: الهلال ✘ النصر (بث مباشر)", "بث حي ومباشر للمباراة بصوت نخبة المعلقين العرب"),
                new LabelPair("المؤتمر الصحفي وردود أفعال المدربين", "تصريحات حصرية للمدربين واللاعبين عقب نهاية اللقاء"),
                new LabelPair("برنامج أكشن مع وليد الفراج", "تغطية شاملة ومناظرات نارية حول أحداث الجولة"),
                new LabelPair("حصاد الأسبوع الرياضي الشامل", "ملخص شامل لجميع أهداف ونتائج الدوريات العالمية"),
                new LabelPair("إعادة مباراة القمة بتعليق إنجليزي", "مشاهدة اللقاء بالكامل مع التحليل الفني الشامل")
            };
        } else if (normalizedName.contains("BEIN") || normalizedName.contains("SPORT") || normalizedContext.contains("SPORT")) {
            placeholders = new LabelPair[]{
                new LabelPair("ملخص مباريات دوري أبطال أوروبا", "أهداف وأبرز لقطات الجولة الأوروبية مع التحليل الفني الشامل"),
                new LabelPair("برنامج هذا المساء مع هشام الخليصي", "قراءة تحليلية معمقة في أبرز القضايا الرياضية والصفقات العالمية"),
                new LabelPair("كواليس الدوري الإنجليزي الممتاز (Premier League World)", "لقاءات حصرية مع نجوم البريميرليغ وأبرز الإحصائيات التكتيكية"),
                new LabelPair("صباح الرياضة العالمية (Morning Sports Live)", "جولة إخبارية شاملة حول تدريبات الأندية واستعدادات المواجهات الكبرى"),
                new LabelPair("برنامج كل العرب مع أيمن جادة", "متابعة خاصة لمشاركات وإنجازات المنتخبات والأندية العربية"),
                new LabelPair("الدوري الإسباني (LaLiga Highlights)", "أهداف ملحمية ومهارات نجوم ريال مدريد وبرشلونة وأتلتيكو مدريد"),
                new LabelPair("🔴 استوديو ما قبل المباراة (بث حي ومباشر)", "تغطية مباشرة من قلب الملعب مع كبار نجوم التحليل الرياضي"),
                new LabelPair("🔴 قمة الجولة المباشرة (Live Match)", "بث حي ومباشر للمباراة بصوت نخبة المعلقين مع تغطية تكتيكية شاملة"),
                new LabelPair("🔴 استوديو ما بعد المباراة والمؤتمرات الصحفية", "تحليل الحالات التحكيمية وردود أفعال المدربين وتصريحات اللاعبين"),
                new LabelPair("برنامج الحكم مع جمال الشريف", "تحليل تحكيمي دقيق لكافة الحالات الجدلية في الملاعب العالمية"),
                new LabelPair("سهرة الأبطال: إعادة المباراة الكاملة", "مشاهدة كاملة لقمة الجولة مع التعليق الحماسي الأصلي"),
                new LabelPair("حصاد اليوم الرياضي الشامل", "ملخص شامل لكافة نتائج ومباريات اليوم في الدوريات الخمس الكبرى")
            };
        } else if (normalizedName.contains("OSN")) {
            placeholders = new LabelPair[]{
                new LabelPair("OSN Premiere: Oppenheimer", "Oscar-winning epic drama directed by Christopher Nolan"),
                new LabelPair("OSN Action: John Wick Chapter 4", "Relentless martial arts action starring Keanu Reeves"),
                new LabelPair("HBO Series: House of the Dragon", "Emmy-winning Targaryen fantasy drama"),
                new LabelPair("HBO Series: The Last of Us", "Post-apocalyptic survival thriller starring Pedro Pascal"),
                new LabelPair("Morning Cinema: Dune Part Two", "Epic sci-fi masterpiece starring Timothée Chalamet"),
                new LabelPair("OSN Comedy: Ted Lasso", "Feel-good Emmy winning comedy series"),
                new LabelPair("Afternoon Blockbuster: Top Gun Maverick", "Action naval aviation thriller starring Tom Cruise"),
                new LabelPair("HBO Drama: Succession", "Roy family media empire power struggle"),
                new LabelPair("OSN Showcase: The White Lotus", "Luxury resort drama and satire"),
                new LabelPair("OSN Prime Premiere: Mission Impossible Dead Reckoning", "Tom Cruise in iconic global espionage"),
                new LabelPair("Late Night Cinema: The Batman", "Dark detective crime thriller starring Robert Pattinson"),
                new LabelPair("OSN Showcase: True Detective Night Country", "Jodie Foster in freezing Alaska murder investigation")
            };
        } else if (normalizedName.contains("ARABIYA") || normalizedName.contains("HADATH") || normalizedName.contains("JAZEERA") || normalizedName.contains("SKY NEWS") || normalizedContext.contains("NEWS")) {
            placeholders = new LabelPair[]{
                new LabelPair("موجز الأخبار ورصد الأزمات الدولية", "تغطية إخبارية حية لمستجدات الساحة الدولية"),
                new LabelPair("العاشرة مع الرميحي", "حوار سياسي عميق يناقش التوازنات الإقليمية والدولية"),
                new LabelPair("شارع الدبلوماسية", "أسرار ما وراء الكواليس في الأروقة الدبلوماسية للأمم المتحدة"),
                new LabelPair("صباح العربية / هذا الصباح (مباشر)", "تغطية إخبارية حية وشاملة وتفاعل مع منصات التواصل الاجتماعي"),
                new LabelPair("نشرة الظهيرة الإخبارية الشاملة", "آخر التطورات العسكرية والسياسية ومراسلو القناة في الميدان"),
                new LabelPair("أسواق المال والطاقة وأسعار النفط", "تحليل حركة البورصات العالمية وأسعار العملات والذهب"),
                new LabelPair("برنامج بانوراما مع منتهى الرمحي", "ملف إخباري استقصائي يتناول جذور الأزمة ومستقبل الحلول"),
                new LabelPair("سؤال مباشر - حوار الأسبوع", "مواجهة صريحة مع أبرز الشخصيات السياسية وصناع القرار"),
                new LabelPair("نشرة الأخبار الرئيسية والتغطية الخاصة", "متابعة شاملة لكافة العواصم والملفات الحارقة"),
                new LabelPair("برنامج ما وراء الخبر / الاتجاه المعاكس", "مناظرة ساخنة ورؤى متباينة حول القضية الأبرز"),
                new LabelPair("حصاد اليوم الإخباري الشامل", "الملخص الكامل لكافة أحداث العالم خلال الـ 24 ساعة الماضية"),
                new LabelPair("وثائقيات وتحقيقات استقصائية", "أفلام وثائقية حصرية ترصد التاريخ والتحولات السياسية")
            };
        } else if (normalizedName.contains("QURAN") || normalizedName.contains("SUNNAH") || normalizedName.contains("قرآن") || normalizedName.contains("سنة") || normalizedContext.contains("ISLAM")) {
            placeholders = new LabelPair[]{
                new LabelPair("تلاوات قرآنية خاشعة", "تلاوات عطرة بأصوات كبار قراء العالم الإسلامي"),
                new LabelPair("تفسير آيات الذكر الحكيم", "خواطر وتفسير الشيخ محمد متولي الشعراوي"),
                new LabelPair("أدعية السحر واستغفار الفجر", "أدعية مأثورة وسكينة روحانية قبيل الفجر"),
                new LabelPair("🔴 بث مباشر لصلاتي الفجر والشروق", "نقل حي ومباشر من المسجد الحرام بمكة المكرمة"),
                new LabelPair("تلاوات مباركة للشيخ عبد الرحمن السديس", "تلاوات قرآنية متميزة من صلوات التراويح والقيام"),
                new LabelPair("برنامج فتاوى الصباح والأحكام الفقهية", "إجابات كبار العلماء على استفسارات المشاهدين"),
                new LabelPair("🔴 بث مباشر لصلاتي الظهر والعصر", "نقل حي ومباشر من المسجد النبوي الشريف بالمدينة المنورة"),
                new LabelPair("سيرة النبي المصطفى صلى الله عليه وسلم", "محطات مضيئة من السيرة النبوية العطرة"),
                new LabelPair("تلاوات الشيخ ماهر المعيقلي وياسر الدوسري", "تلاوات عطرة من روائع التلاوات الحجازية"),
                new LabelPair("🔴 بث مباشر لصلاتي المغرب والعشاء", "نقل حي ومباشر لصلاتي المغرب والعشاء من الكعبة المشرفة"),
                new LabelPair("برنامج رياض الصالحين وشرح الأحاديث", "دروس إيمانية وتربوية من جوامع الكلم النبوي"),
                new LabelPair("تلاوات المساء وأذكار النوم", "تلاوات هادئة وأذكار المساء من رحاب الحرمين")
            };
        } else {
            placeholders = new LabelPair[]{
                new LabelPair("سهرة سينمائية عربية حصرية", "عرض خاص لأقوى إنتاجات السينما العربية الحائزة على جوائز"),
                new LabelPair("إعادة المسلسل الدرامي المتميز", "حلقات مجمعة لأقوى المسلسلات الاجتماعية المشوقة"),
                new LabelPair("تلاوات عطرة ونفحات الصباح", "تلاوات خاشعة وأدعية صباحية مباركة"),
                new LabelPair("المجلة الصباحية والمنوعات الحية", "برنامج صباحي تفاعلي يغطي الفن والثقافة والصحة والمجتمع"),
                new LabelPair("برنامج الطبخ والمائدة العربية", "أشهى الوصفات والأطباق الشرقية والعالمية للمنزل"),
                new LabelPair("مسلسل درامي عربي اجتماعي", "قصص إنسانية واقعية يجسدها نخبة من نجوم الشاشة العربية"),
                new LabelPair("برنامج المسابقات والجوائز التفاعلي", "منافسات ترفيهية وأسئلة ثقافية وجوائز قيمة"),
                new LabelPair("مسلسل العصر الدرامي المشوق", "أحداث درامية مشحونة بالإثارة والتشويق العائلي"),
                new LabelPair("البرنامج الحواري والتوك شو اليومي", "حوارات حصرية مع ألمع الشخصيات وأصحاب التجارب الملهمة"),
                new LabelPair("مسلسل العرض الأول (ساعة الذروة)", "الإنتاج الأضخم لهذا الموسم في عرضه الأول الحصري"),
                new LabelPair("الفيلم العربي المميز لسهرة اليوم", "سهرة سينمائية كوميدية واجتماعية ممتعة لجميع أفراد الأسرة"),
                new LabelPair("حصاد اليوم والبرنامج الإخباري المنوع", "جولة إخبارية شاملة حول أبرز مستجدات العالم العربي")
            };
        }

        // Slots use the device's local calendar for today; cloning for each slot keeps the current
        // date while hour, minute, second and millisecond are reset.
        Calendar cal = Calendar.getInstance();
        long currentTimeMs = cal.getTimeInMillis();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMin = cal.get(Calendar.MINUTE);
        
        // Twelve slots start at 00:00, 02:00 and so on up to 22:00, each two hours long, so on an
        // ordinary day the current time falls in exactly one of them.
        for (int i = 0; i < 24; i += 2) {
            Calendar slotCal = (Calendar) cal.clone();
            slotCal.set(Calendar.HOUR_OF_DAY, i);
            slotCal.set(Calendar.MINUTE, 0);
            slotCal.set(Calendar.SECOND, 0);
            slotCal.set(Calendar.MILLISECOND, 0);
            
            Calendar nextSlotCal = (Calendar) slotCal.clone();
            nextSlotCal.add(Calendar.HOUR_OF_DAY, 2);
            
            long slotStart = slotCal.getTimeInMillis();
            long slotEnd = nextSlotCal.getTimeInMillis();
            
            boolean isLive = (currentTimeMs >= slotStart && currentTimeMs < slotEnd);
            int progress = 0;
            if (isLive) {
                // Example: at 13:30 the 12:00 slot is live, minutesPassed = 1*60+30 = 90 and
                // progress = 9000/120 = 75; at 12:03 the result 2 is raised to the floor of 5.
                int minutesPassed = (currentHour - i) * 60 + currentMin;
                progress = (int) Math.min(100, Math.max(5, (minutesPassed * 100) / 120));
            }
            
            SimpleDateFormat sdf = timeFormat;
            String startDash = sdf.format(slotCal.getTime());
            String endDash = sdf.format(nextSlotCal.getTime());
            String range = startDash + " - " + endDash;
            
            // Slot index i/2 picks the theme entry, wrapping with modulo if a list has fewer than
            // twelve entries, so the 12:00 slot uses entry 6. The description goes in the argument
            // position where real programmes pass their description.
            LabelPair lp = placeholders[(i / 2) % placeholders.length];
            list.add(new MenuItem(progress, lp.key, range, lp.value, isLive));
        }
        return list;
    }

    /**
     * Builds the now/next summary for a channel from these sources in order: the guide programme
     * airing now, else the first later programme, else the live item from getSchedule, else a
     * fixed Arabic placeholder. A blank name skips all of them and returns fixed English
     * placeholders, with the current time as the range.
     */
    public static EpgEntry getNowAndNext(String name, String context) {
        EpgEntry entry = new EpgEntry();
        SimpleDateFormat sdf = timeFormat;
        if (name == null || name.trim().isEmpty()) {
            entry.title = "Live Broadcast";
            entry.nextTitle = "Upcoming Program";
            entry.timeRange = sdf.format(new java.util.Date());
            return entry;
        }
        
        String channelId = resolveChannelId(name);
        if (channelId != null) {
            java.util.List<ItemMeta> metas = programsByChannel.get(channelId);
            if (metas != null && !metas.isEmpty()) {
                long now = System.currentTimeMillis();
                ItemMeta current = null;
                ItemMeta next = null;
                // Relies on stored order: the loop stops at the first programme covering now, or
                // at the first one starting after now, which then becomes next with no current
                // programme.
                for (int i = 0; i < metas.size(); i++) {
                    ItemMeta meta = metas.get(i);
                    if (meta.startMs <= now && meta.endMs > now) {
                        current = meta;
                        // Next is simply the following list element, which may start later than
                        // the current programme ends.
                        if (i + 1 < metas.size()) {
                            next = metas.get(i + 1);
                        }
                        break;
                    } else if (meta.startMs > now) {
                        next = meta;
                        break;
                    }
                }
                if (current != null) {
                    entry.title = current.title;
                    // startSec and endSec are seconds, matching fetchNowPlaying, while the guide
                    // stores milliseconds.
                    entry.startSec = current.startMs / 1000L;
                    entry.endSec = current.endMs / 1000L;
                    long dur = current.endMs - current.startMs;
                    if (dur > 0) {
                        entry.progress = (int) Math.min(100, Math.max(0, ((now - current.startMs) * 100) / dur));
                    } else {
                        entry.progress = 50;
                    }
                    entry.startTime = sdf.format(new java.util.Date(current.startMs));
                    entry.endTime = sdf.format(new java.util.Date(current.endMs));
                    entry.timeRange = entry.startTime + " - " + entry.endTime;
                    String lowerTitle = current.title.toLowerCase(Locale.ENGLISH);
                    if (lowerTitle.contains("live") || lowerTitle.contains("مباشر")) {
                        // Keep title
                    }
                    if (next != null) {
                        entry.nextTitle = next.title;
                        entry.info = sdf.format(new java.util.Date(next.startMs));
                    } else {
                        entry.nextTitle = "Upcoming Program";
                    }
                    return entry;
                }
                // Nothing airs now but a programme is upcoming: it becomes the title, with zero
                // progress and a Starting at label instead of a range.
                if (next != null) {
                    entry.title = next.title;
                    entry.startSec = next.startMs / 1000L;
                    entry.endSec = next.endMs / 1000L;
                    entry.nextTitle = "Upcoming Program";
                    entry.progress = 0;
                    entry.startTime = sdf.format(new java.util.Date(next.startMs));
                    entry.timeRange = "Starting at " + entry.startTime;
                    return entry;
                }
            }
        }
        
        // Reached when the name does not resolve or all of its kept programmes are in the past. In
        // the second case getSchedule returns those past programmes with none live, so the loop
        // finds nothing and the fixed fallback below is used. With synthetic slots, one slot is
        // normally live.
        ArrayList<MenuItem> items = getSchedule(name, context);
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = items.get(i);
                if (item.selected) {
                    entry.title = item.title;
                    entry.timeRange = item.subtitle;
                    // Copies index into progress and the next item's subtitle into endTime; when
                    // the live item is the last one, next wraps to the first item.
                    entry.progress = item.index;
                    if (i + 1 < items.size()) {
                        entry.nextTitle = items.get(i + 1).title;
                        entry.endTime = items.get(i + 1).subtitle;
                        entry.info = entry.endTime;
                    } else {
                        entry.nextTitle = items.get(0).title;
                    }
                    return entry;
                }
            }
        }
        
        entry.title = "البث المباشر المتميز";
        entry.nextTitle = "البرنامج التالي";
        entry.timeRange = sdf.format(new java.util.Date());
        entry.progress = 45;
        return entry;
    }

    /**
     * Chooses a logo URL in priority order: a fixed picture for names matching known channel
     * families, then the playlist's own logo if it is an http URL that does not look generic, then
     * the guide icon for the resolved channel id, else an empty string. Family rules are tested in
     * a fixed order on the normalized, uppercased name, so the first family that matches decides.
     */
    public static String getChannelLogo(String originalName, String urlLogo) {
        String logo = "";
        if (originalName != null && !originalName.trim().isEmpty()) {
            String normName = normalizeName(originalName).toUpperCase(java.util.Locale.ENGLISH);
            if (normName.contains("BEIN")) {
                boolean found = false;
                for (int i = 1; i <= 16; i++) {
                    // For the first family, the first number from 1 to 16 that stands as a whole
                    // word or follows a space picks its numbered picture. With no number, a news
                    // word picks the news picture; otherwise number 1 is used.
                    if (normName.matches(".*\\b" + i + "\\b.*") || normName.contains(" " + i)) {
                        logo = "https://iptvx.one/picons/bein-sport-" + i + ".png";
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    if (normName.contains("NEWS") || normName.contains("اخبار")) {
                        logo = "https://iptvx.one/picons/bein-sport-news.png";
                    } else {
                        logo = "https://iptvx.one/picons/bein-sport-1.png";
                    }
                }
            } else if (normName.contains("SSC") || normName.contains("SAUDI SPORT")) {
                // Digits are checked from 2 to 5 in that order, so a name holding several digits
                // gets the first one in that order; a name with none gets the default picture.
                if (normName.contains("2")) {
                    logo = "https://i.imgur.com/Sl53pct.png";
                } else if (normName.contains("3")) {
                    logo = "https://i.imgur.com/z1EwDKw.png";
                } else if (normName.contains("4")) {
                    logo = "https://i.imgur.com/EqxaaET.png";
                } else if (normName.contains("5")) {
                    logo = "https://i.imgur.com/gzf7t8S.png";
                } else {
                    logo = "https://i.imgur.com/dM7GQXG.png";
                }
            } else if (normName.contains("MBC")) {
                // Within this family, word variants are checked before digits, so a named variant
                // never falls through to a numbered picture.
                if (normName.contains("ACTION")) {
                    logo = "https://i.imgur.com/OWZAghw.png";
                } else if (normName.contains("MASR 2") || normName.contains("MISR 2") || normName.contains("MASR") || normName.contains("MISR")) {
                    logo = "https://i.imgur.com/o2elx0u.png";
                } else if (normName.contains("DRAMA")) {
                    logo = "https://i.imgur.com/g5PWnqp.png";
                } else if (normName.contains("BOLLYWOOD")) {
                    logo = "https://i.imgur.com/TTAGFHG.png";
                } else if (normName.contains("MAX")) {
                    logo = "https://i.imgur.com/A02CptP.png";
                } else if (normName.contains("3")) {
                    logo = "https://i.imgur.com/PVt8OPN.png";
                } else if (normName.contains("4")) {
                    logo = "https://i.imgur.com/BcXASJp.png";
                } else if (normName.contains("2")) {
                    logo = "https://i.imgur.com/n9mSHuP.png";
                } else {
                    logo = "https://i.imgur.com/CiA3plN.png";
                }
            } else if (normName.contains("ROTANA")) {
                if (normName.contains("CLASSIC") || normName.contains("كلاسيك")) {
                    logo = "https://i.imgur.com/pMMUvkt.png";
                } else if (normName.contains("DRAMA") || normName.contains("دراما")) {
                    logo = "https://i.imgur.com/btnhPjZ.png";
                } else if (normName.contains("CLIP") || normName.contains("كليب") || normName.contains("MUSIC")) {
                    logo = "https://i.imgur.com/nhREk0o.png";
                } else if (normName.contains("KHALIJIAH") || normName.contains("خليجية")) {
                    logo = "https://i.imgur.com/pMMUvkt.png";
                } else {
                    logo = "https://i.imgur.com/dGlKoLW.png";
                }
            } else if (normName.contains("ARABIYA") || normName.contains("العربية")) {
                if (normName.contains("HADATH") || normName.contains("الحدث")) {
                    logo = "https://i.imgur.com/De4SEWE.png";
                } else {
                    logo = "https://i.imgur.com/NXFkYFj.png";
                }
            } else if (normName.contains("HADATH") || normName.contains("الحدث")) {
                logo = "https://i.imgur.com/De4SEWE.png";
            } else if (normName.contains("JAZEERA") || normName.contains("الجزيرة")) {
                logo = "https://dtil.tmsimg.com/assets/s159135_ld_h15_aa.png?lock=720x540";
            } else if (normName.contains("SKY NEWS") || normName.contains("سكاي نيوز")) {
                logo = "https://i.imgur.com/SvjU4h6.png";
            } else if (normName.contains("BBC") && (normName.contains("ARABIC") || normName.contains("عربي"))) {
                logo = "https://i.imgur.com/ScyTG6P.png";
            } else if (normName.contains("DUBAI SPORT") || normName.contains("دبي الرياضية")) {
                logo = "https://i.imgur.com/Poxw8lG.png";
            } else if (normName.contains("ABU DHABI SPORT") || normName.contains("AD SPORT") || normName.contains("أبو ظبي الرياضية")) {
                logo = "https://i.imgur.com/6BVWk8z.png";
            } else if (normName.contains("ALKASS") || normName.contains("AL KASS") || normName.contains("الكأس")) {
                logo = "https://i.imgur.com/ADQkn9l.png";
            } else if (normName.contains("ON TIME") || normName.contains("ONTIME") || normName.contains("اون تايم")) {
                logo = "https://i.imgur.com/NIMiorz.png";
            } else if (normName.contains("QURAN") || normName.contains("قرآن")) {
                logo = "https://i.imgur.com/xeQvi2z.png";
            } else if (normName.contains("SUNNAH") || normName.contains("سنة")) {
                logo = "https://i.imgur.com/RmU1RR9.png";
            }
        }
        
        if (logo != null && !logo.isEmpty()) {
            return logo;
        }
        
        // The playlist logo is skipped when it names the player's default icon or contains default
        // or placeholder, and it is used only if it starts with http.
        if (urlLogo != null && !urlLogo.trim().isEmpty() && !urlLogo.endsWith("player_icon.png") && !urlLogo.contains("default") && !urlLogo.contains("placeholder")) {
            if (urlLogo.startsWith("http")) {
                return urlLogo.trim();
            }
        }
        
        // This last step needs a parsed guide; resolveChannelId returns null for a null or blank
        // name, so the method then falls through to the empty string.
        String channelId = resolveChannelId(originalName);
        if (channelId != null) {
            String iconUrl = channelIconById.get(channelId);
            if (iconUrl != null && !iconUrl.trim().isEmpty()) {
                return iconUrl.trim();
            }
        }
        
        return "";
    }
}
