/*
 * Supplies radio station lists from three sources: hard-coded stations, JSON fetched from
 * radio-browser API mirrors, and favorites stored in SharedPreferences. Fetched and stored JSON
 * both become RadioStation objects through parseStations, which drops entries without an http
 * stream and makes up missing ids. removeDuplicates merges stations by normalized name or stream
 * URL and keeps the better one. markFavorites flags stations that match loadFavorites by id or
 * lowercase stream URL. Every member is static; fetchFromMirrors makes blocking network reads, and
 * MAIN_HANDLER is a shared handler bound to the main looper.
 */
package app.series;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.syrerix.model.RadioStation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RadioStationRepository
{
  /**
   * Mirrors are tried in array order, and the first one to answer HTTP 200 wins, so this order
   * sets the preference.
   */
  public static final String[] API_HOSTS = new String[]{"https://de1.api.radio-browser.info", "https://nl1.api.radio-browser.info", "https://at1.api.radio-browser.info"};
  /**
   * Runnables posted to this handler run on the thread of the main looper.
   */
  public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  /**
   * LinkedHashMap keeps the order in which each key was first seen, and a replaced station takes
   * over its predecessor's slot. The key is the normalized name, or the stream URL when the name
   * normalizes to fewer than 3 characters. The input list is not modified.
   */
  public static ArrayList removeDuplicates(ArrayList in) {
    if (in.isEmpty())
      return new ArrayList<>(); 
    LinkedHashMap<String, RadioStation> dedup = new LinkedHashMap<>();
    HashSet<String> usedStreamUrlsLc = new HashSet<>();
    // Unchecked cast: any element that is not a RadioStation throws ClassCastException; null
    // elements are skipped.
    for (RadioStation s : (ArrayList<RadioStation>) in) {
      String norm;
      if (s == null)
        continue;

      String su = s.getStreamUrl();
      if (su == null || su.trim().isEmpty() || !su.startsWith("http"))
        continue;

      String streamLc = su.trim().replaceAll("/+$", "").toLowerCase();
      // An exact repeat of a kept URL is skipped before names are compared, so it never replaces
      // anything, even with better stats.
      if (usedStreamUrlsLc.contains(streamLc))
        continue;

      // Example: "Mega FM (Cairo) [HD]" is lowercased, loses "(cairo)" and "[hd]", then keeps only
      // ASCII letters, digits and the Arabic block U+0600–U+06FF, which gives "megafm".
      norm = s.getName().trim().toLowerCase()
        .replaceAll("\\(.*?\\)|\\[.*?\\]", "")
        .replaceAll("[^a-zA-Z0-9\\u0600-\\u06FF]", "")
        .trim();
      // Very short keys such as "r1" (from "R-1") fall back to the stream URL so that unrelated
      // stations do not merge.
      if (norm.length() < 3) {
        norm = streamLc;
      }


      boolean replace = false;
      if (!dedup.containsKey(norm)) {
        dedup.put(norm, s);
        usedStreamUrlsLc.add(streamLc);
        continue;
      }

      RadioStation old = dedup.get(norm);
      boolean newHigherBitrate = (s.getBitrate() > old.getBitrate());
      boolean newHasLogoOldMissing = (!s.getFavicon().isEmpty() && old.getFavicon().isEmpty());
      boolean newHasMoreVotes = (s.getVotes() > old.getVotes());

      // A higher bitrate always wins. A new logo wins only if the newcomer does not also have more
      // votes. At equal bitrate, more votes win. Example: old 128 kbps, 500 votes, no logo; new 64
      // kbps, 400 votes, with logo: replaced. The same newcomer with 600 votes keeps the old one.
      // getFavicon() must not be null; parseStations supplies "" when it is absent.
      replace = (newHigherBitrate || (newHasLogoOldMissing && !newHasMoreVotes) || (s.getBitrate() == old.getBitrate() && newHasMoreVotes));

      if (replace) {
        // Uses the same trim, slash-stripping and lowercasing as the stored key so that the remove
        // matches. This frees the old URL for later entries.
        usedStreamUrlsLc.remove(old.getStreamUrl().trim().replaceAll("/+$", "").toLowerCase());


        dedup.put(norm, s);
        usedStreamUrlsLc.add(streamLc);
      }
    } 

    return new ArrayList<>(dedup.values());
  }








  /**
   * The path is appended to each host verbatim, so it must start with "/" and carry its own query.
   * Any exception or non-200 response moves on to the next mirror. A 200 response with bad JSON
   * returns parseStations' empty or partial list without trying the others. If every mirror fails,
   * the result is an empty list.
   */
  public static ArrayList fetchFromMirrors(String path) {
    for (String host : API_HOSTS) {
      HttpURLConnection conn = null;
      try {
        URL url = new URL(host + path);
        conn = (HttpURLConnection)url.openConnection();
        conn.setRequestMethod("GET");
        // Both timeouts apply to each mirror; the read timeout limits each blocking read, not the
        // whole download.
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(8000);
        conn.setRequestProperty("User-Agent", "EchooIPTV/2.0");
        conn.setRequestProperty("Accept", "application/json");
        if (conn.getResponseCode() == 200) {
          InputStream is = conn.getInputStream();
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          byte[] buf = new byte[8192];
          int len;
          while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
          }
          is.close();
          // The whole body is decoded as UTF-8 only after the stream ends.
          String json = bos.toString("UTF-8").trim();
          return parseStations(json);
        }
      } catch (Exception e) {
        // try the next mirror
      } finally {
        if (conn != null) {
          conn.disconnect();
        }
      } 
    } 

    return new ArrayList();
  }

  /**
   * Concatenates Quran, news, Saudi and Egypt groups in that order, then regional entries. No
   * deduplication happens here: quran_cairo and eg_quran share a stream URL, so removeDuplicates
   * would skip eg_quran at the URL check. Each call builds a new list.
   */
  public static ArrayList getDefaultStations() {
    ArrayList<RadioStation> list = new ArrayList<>();

    list.addAll(getQuranStations());

    list.addAll(getNewsStations());
    list.addAll(getSaudiStations());
    list.addAll(getEgyptStations());

    // Argument order matches parseStations: id, name, stream, favicon, country, country code,
    // comma-separated tags, codec, bitrate, votes. These fixed votes feed removeDuplicates'
    // tie-breaks.
    list.add(new RadioStation("lev_sawtelghad", "صوت الغد لبنان - Sawt El Ghad", "https://stream.sawtelghad.com/stream", "https://i.imgur.com/sawt.png", "Lebanon", "LB", "hits,lebanon", "MP3", 128, 9300));
    list.add(new RadioStation("lev_sham", "شام إف إم سوريا - Sham FM", "https://radioshamfm.radioca.st/stream", "https://i.imgur.com/sham.png", "Syria", "SY", "syria,news", "MP3", 128, 9200));
    list.add(new RadioStation("lev_hala", "هلا إف إم الأردن - Hala FM", "https://stream.halafm.jo/halafm", "https://i.imgur.com/hala.png", "Jordan", "JO", "jordan,hits", "MP3", 128, 9150));

    list.add(new RadioStation("gulf_marina", "مارينا إف إم الكويت - Marina FM 90.4", "https://stream.marinafm.com/marinafm", "https://i.imgur.com/marina.png", "Kuwait", "KW", "kuwait,hits", "MP3", 128, 9400));

    list.add(new RadioStation("na_medi1", "راديو ميدي 1 المغرب - Medi 1 Radio", "https://mediradio.ice.infomaniak.ch/mediradio-128.mp3", "https://i.imgur.com/medi.png", "Morocco", "MA", "morocco,news", "MP3", 128, 9300));
    list.add(new RadioStation("na_mosaique", "موزاييك إف إم تونس - Mosaique FM", "https://radio.mosaiquefm.net/mosalive", "https://i.imgur.com/mos.png", "Tunisia", "TN", "tunisia,hits", "MP3", 128, 9250));
    list.add(new RadioStation("na_bahdja", "راديو البهجة الجزائر - Radio El Bahdja", "https://webradio.tda.dz/Bahdja_64K.mp3", "https://i.imgur.com/bahdja.png", "Algeria", "DZ", "algeria,variety", "MP3", 128, 9100));

    return list;
  }

  public static ArrayList getNewsStations() {
    ArrayList<RadioStation> list = new ArrayList<>();
    list.add(new RadioStation("news_mc", "مونت كارلو الدولية - Monte Carlo Doualiya", "https://montecarlodoualiya128k.streamguys1.com/mc-doualiya.mp3", "https://i.imgur.com/zWzX1mN.png", "France / Arab", "FR", "news,talk", "MP3", 128, 9999));

    list.add(new RadioStation("news_bbcar", "إذاعة بي بي سي عربي - BBC Arabic", "https://stream.live.vc.bbcmedia.co.uk/bbc_arabic_radio", "https://i.imgur.com/u3l2061.png", "United Kingdom", "GB", "news,bbc", "MP3", 128, 9999));

    list.add(new RadioStation("news_skynews", "سكاي نيوز عربية راديو - Sky News Arabia", "https://radio.skynewsarabia.com/stream/radio/skynewsarabia", "https://i.imgur.com/tH0Z0Q9.png", "UAE", "AE", "news,sky", "MP3", 128, 9800));

    // This entry is an HLS playlist with codec AAC, unlike the MP3 streams around it.
    list.add(new RadioStation("news_sawa", "راديو سوا الخليج والعراق - Radio Sawa", "https://mbn-channel-01.akacast.akamaized.net/hls/live/2033870/1/master.m3u8", "https://i.imgur.com/zWzX1mN.png", "United States", "US", "news,sawa", "AAC", 128, 9400));
    return list;
  }

  public static ArrayList getQuranStations() {
    ArrayList<RadioStation> list = new ArrayList<>();
    list.add(new RadioStation("quran_cairo", "إذاعة القرآن الكريم - القاهرة", "https://stream.radiojar.com/8s5u8pzg7nruv", "https://i.imgur.com/2sR9Kq6.png", "Egypt", "EG", "quran,cairo", "MP3", 128, 9999));

    list.add(new RadioStation("quran_makkah", "إذاعة القرآن الكريم - مكة المكرمة", "https://live.mp3quran.net:9702/", "https://i.imgur.com/2sR9Kq6.png", "Saudi Arabia", "SA", "quran,makkah", "MP3", 128, 9999));

    list.add(new RadioStation("quran_zayed", "إذاعة زايد للقرآن الكريم", "https://stream.radiojar.com/u02q7v2y24zuv", "https://i.imgur.com/2sR9Kq6.png", "UAE", "AE", "quran,zayed", "MP3", 128, 8888));

    list.add(new RadioStation("quran_afasy", "الشيخ مشاري العفاسي - بث مباشر", "https://live.mp3quran.net:9964/", "https://i.imgur.com/2sR9Kq6.png", "Kuwait", "KW", "quran,alafasy", "MP3", 128, 9500));

    list.add(new RadioStation("quran_abdulbasit", "الشيخ عبد الباسط عبد الصمد - مرتل ومجود", "https://live.mp3quran.net:9974/", "https://i.imgur.com/2sR9Kq6.png", "Egypt", "EG", "quran,abdulbasit", "MP3", 128, 9600));

    list.add(new RadioStation("quran_shuraim", "الشيخ سعود الشريم", "https://live.mp3quran.net:9958/", "https://i.imgur.com/2sR9Kq6.png", "Saudi Arabia", "SA", "quran,shuraim", "MP3", 128, 9200));

    list.add(new RadioStation("quran_sudais", "الشيخ عبد الرحمن السديس", "https://live.mp3quran.net:9988/", "https://i.imgur.com/2sR9Kq6.png", "Saudi Arabia", "SA", "quran,sudais", "MP3", 128, 9300));

    list.add(new RadioStation("quran_maher", "الشيخ ماهر المعيقلي", "https://live.mp3quran.net:9960/", "https://i.imgur.com/2sR9Kq6.png", "Saudi Arabia", "SA", "quran,maher", "MP3", 128, 9400));

    list.add(new RadioStation("quran_ghamdi", "الشيخ سعد الغامدي", "https://live.mp3quran.net:9978/", "https://i.imgur.com/2sR9Kq6.png", "Saudi Arabia", "SA", "quran,ghamdi", "MP3", 128, 9100));

    // Country code is empty because the country is not a state.
    list.add(new RadioStation("quran_roqya", "الرقية الشرعية - بث متواصل 24 ساعة", "https://live.mp3quran.net:9936/", "https://i.imgur.com/2sR9Kq6.png", "Islamic", "", "quran,roqya", "MP3", 128, 8900));
    return list;
  }

  public static ArrayList getEgyptStations() {
    ArrayList<RadioStation> list = new ArrayList<>();
    list.add(new RadioStation("eg_nogoum", "نجوم إف إم 100.6 - Nogoum FM", "https://nogoumfm.ice.infomaniak.ch/nogoumfm-128.mp3", "https://i.imgur.com/nog.png", "Egypt", "EG", "hits,talk", "MP3", 128, 9999));

    list.add(new RadioStation("eg_quran", "إذاعة القرآن الكريم - القاهرة", "https://stream.radiojar.com/8s5u8pzg7nruv", "https://i.imgur.com/2sR9Kq6.png", "Egypt", "EG", "quran", "MP3", 128, 9999));

    list.add(new RadioStation("eg_mega", "ميجا إف إم 92.7 - Mega FM", "https://megafm.ice.infomaniak.ch/megafm-128.mp3", "https://i.imgur.com/mega.png", "Egypt", "EG", "music,variety", "MP3", 128, 9500));

    list.add(new RadioStation("eg_nrj", "راديو إنرجي مصر 92.1 - NRJ Egypt", "https://nrjegypt.ice.infomaniak.ch/nrjegypt-128.mp3", "https://i.imgur.com/nrj.png", "Egypt", "EG", "hits,nrj", "MP3", 128, 9600));


    list.add(new RadioStation("eg_tarab", "إذاعة الأغاني طرب زمان", "https://stream.zeno.fm/k2v3z0e4b0hvv", "https://i.imgur.com/tarab.png", "Egypt", "EG", "tarab,classic", "MP3", 128, 9200));

    return list;
  }

  public static ArrayList getSaudiStations() {
    ArrayList<RadioStation> list = new ArrayList<>();
    list.add(new RadioStation("sa_mbcfm", "MBC FM - إم بي سي إف إم", "https://mbcfm.ice.infomaniak.ch/mbcfm-128.mp3", "https://i.imgur.com/mbc.png", "Saudi Arabia", "SA", "music,talk", "MP3", 128, 9900));

    list.add(new RadioStation("sa_pan", "Panorama FM - بانوراما إف إم", "https://panoramafm.ice.infomaniak.ch/panoramafm-128.mp3", "https://i.imgur.com/pan.png", "Saudi Arabia", "SA", "hits,music", "MP3", 128, 9850));

    list.add(new RadioStation("sa_rotana", "Rotana FM - روتانا إف إم السعودية", "https://rotanafm.ice.infomaniak.ch/rotanafm-128.mp3", "https://i.imgur.com/rot.png", "Saudi Arabia", "SA", "tarab,hits", "MP3", 128, 9800));

    list.add(new RadioStation("sa_ufm", "UFM Radio - إذاعة يو إف إم الرياضية", "https://shaincast.caster.fm:18174/listen.mp3", "https://i.imgur.com/ufm.png", "Saudi Arabia", "SA", "sports,saudi", "MP3", 128, 9100));
    return list;
  }

  /**
   * Mutates the given stations in place and only ever sets the flag to true, never clearing it.
   * Matching lowercases URLs but does not trim them or strip trailing slashes, so "…/stream/" and
   * "…/stream" do not match. A null context makes the call a no-op.
   */
  public static void markFavorites(Context context, ArrayList stations) {
    if (context == null)
      return; 
    HashSet<String> favIds = new HashSet<>();
    for (RadioStation fav : (ArrayList<RadioStation>) loadFavorites(context)) {
      favIds.add(fav.getId());
      // Ids and lowercase URLs share one set, so a station matches on either.
      favIds.add(fav.getStreamUrl().toLowerCase());
    } 
    for (RadioStation s : (ArrayList<RadioStation>) stations) {
      if (favIds.contains(s.getId()) || favIds.contains(s.getStreamUrl().toLowerCase()))
        s.setFavorite(true); 
    } 
  }

  /**
   * Reads a JSON array from the private prefs file "radio_favorites_prefs" under
   * "fav_stations_json"; a missing key yields "[]" and an empty list. It goes through the API
   * parser, so stored entries must use radio-browser field names such as stationuuid and
   * url_resolved.
   */
  public static ArrayList<RadioStation> loadFavorites(Context context) {
    if (context == null)
      return new ArrayList<>(); 
    SharedPreferences sp = context.getSharedPreferences("radio_favorites_prefs", 0);
    String json = sp.getString("fav_stations_json", "[]");
    ArrayList<RadioStation> favs = parseStations(json);
    for (RadioStation s : favs) {
      s.setFavorite(true);
    }
    return favs;
  }

  /**
   * The catch wraps the whole loop, so the first malformed element ends parsing and returns the
   * stations read so far. For example, a non-object at index 3 returns the valid entries from
   * indices 0–2. The result is never null.
   */
  public static ArrayList parseStations(String json) {
    ArrayList<RadioStation> res = new ArrayList<>();
    try {
      JSONArray arr = new JSONArray(json);
      for (int i = 0; i < arr.length(); i++) {
        JSONObject o = arr.getJSONObject(i);
        String id = o.optString("stationuuid", "");
        String name = o.optString("name", "Unknown Station").trim();
        String urlResolved = o.optString("url_resolved", "").trim();
        String urlRaw = o.optString("url", "").trim();
        // The resolved URL is preferred; the raw url is used only when url_resolved is absent or
        // blank.
        String stream = urlResolved.isEmpty() ? urlRaw : urlResolved;
        if (stream.isEmpty() || !stream.startsWith("http"))
          continue; 
        String favicon = o.optString("favicon", "").trim();
        String country = o.optString("country", "").trim();
        String countryCode = o.optString("countrycode", "").trim();
        String tags = o.optString("tags", "").trim();
        // Defaults for absent fields: codec "MP3", bitrate and votes 0.
        String codec = o.optString("codec", "MP3").trim();
        int bitrate = o.optInt("bitrate", 0);
        int votes = o.optInt("votes", 0);
        if (id.isEmpty()) {
          // A derived id is stable for the same stream across calls. Math.abs(Integer.MIN_VALUE)
          // stays negative, which gives "station_-2147483648".
          id = "station_" + Math.abs(stream.hashCode());
        }
        res.add(new RadioStation(id, name, stream, favicon, country, countryCode, tags, codec, bitrate, votes));
      } 
    } catch (Exception exception) {}




    return res;
  }
}
