/*
 * Builds one CallbackPayload for a title and searches the web for an IMDb-style id beginning with
 * tt. It first fills title, genre, plot and cast from the constructor values, then strips quality,
 * season, episode and bracket noise from the title to get a search name. Three lookups run in
 * turn, and each is tried only while no tt id has been found: Cinemeta catalog search, Arabic
 * Wikipedia with Wikidata, then the IMDb suggestion endpoint. A found id is handed to
 * MetadataFetcher.fetchDetails together with the payload, English genre names are swapped for
 * Arabic ones, and the payload is cached under cacheKey and posted to resultHandler.
 */
package app.series;

import app.ui.CastMember;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MetadataFetchTask — منطق جلب البيانات من Cinemeta و Wikipedia و IMDb.
 */
public final class MetadataFetchTask implements Runnable {

    /**
     * Copied into the payload unchanged, and also the source of the cleaned search name; a null
     * title gives an empty search name, which skips every lookup.
     */
    public final String title;
    /**
     * Used as the payload's genres when it is non-empty; otherwise run picks a fixed default
     * chosen by isSeries.
     */
    public final String genre;
    /**
     * Chooses the Cinemeta catalog type, the Wikipedia search keyword, which IMDb suggestion kinds
     * are accepted, and the default genre.
     */
    public final boolean isSeries;
    public final String overview;
    /**
     * Names separated by commas or semicolons; each non-blank name becomes a CastMember with an
     * empty second field.
     */
    public final String cast;
    /**
     * Key under which the finished payload is put into MetadataFetcher.CACHE.
     */
    public final String cacheKey;
    /**
     * run posts the result through this handler, so the callback runs on the handler's thread, not
     * on the thread running run.
     */
    public final android.os.Handler resultHandler;
    public final app.series.ResultCallback callback;

    /**
     * Only stores the arguments; no request is made until run is called.
     */
    public MetadataFetchTask(String title, String genre, boolean isSeries, String overview, String cast, String cacheKey, android.os.Handler resultHandler, app.series.ResultCallback callback) {
        this.title = title;
        this.genre = genre;
        this.isSeries = isSeries;
        this.overview = overview;
        this.cast = cast;
        this.cacheKey = cacheKey;
        this.resultHandler = resultHandler;
        this.callback = callback;
    }

    /**
     * Every HTTP request runs one after another and blocks the calling thread, and each lookup
     * step catches its own exceptions, so a failing source just passes control to the next step.
     */
    @Override
    public final void run() {
                    CallbackPayload result = new CallbackPayload();
                    result.title = title;
                    // Example: a null or empty genre with isSeries true gives the single series
                    // default; with isSeries false it gives the two-genre film default.
                    result.genres = (genre != null && !genre.isEmpty()) ? genre : (isSeries ? "دراما" : "أكشن، دراما");
                    // The plot is never null in the payload; empty input stays empty unless
                    // fetchDetails fills it.
                    result.plot = overview != null && !overview.isEmpty() ? overview : "";

                    // The trim check means a cast made only of spaces adds no members.
                    if (cast != null && !cast.trim().isEmpty()) {
                        // Example: "A, B;;C" splits into "A", " B", "" and "C"; after trimming,
                        // the empty piece is dropped, leaving three members.
                        String[] parts = cast.split("[,;]");
                        for (String name : parts) {
                            name = name.trim();
                            if (!name.isEmpty())
                                result.cast.add(new CastMember(name, ""));
                        }
                    }

                    // تنظيف الاسم
                    String cleanName = title == null ? "" : title;
                    // Keyword lists are removed first, then bracketed groups, then punctuation
                    // becomes spaces, and finally runs of spaces collapse to one. Example:
                    // "Breaking Bad (2008) 1080p" loses "1080p" as a quality tag and "(2008)" as a
                    // bracketed group, leaving "Breaking Bad".
                    cleanName = cleanName
                            .replaceAll("(?i)\\b(مسلسل|فيلم|فلم|سلسلة|مدبلج|مدبلجة|مترجم|مترجمة|كامل|عربي|تركي|حصري|للعربية|بالعربي|اونلاين|بجودة|شاهد)\\b"," ")
                            .replaceAll("(?i)\\b(4k|uhd|fhd|hd|1080p|720p|480p|bluray|web-dl|webrip|x264|x265|hevc|aac|dvdrip|remux)\\b"," ")
                            .replaceAll("(?i)\\b(s\\d{1,2}|e\\d{1,3}|season\\s*\\d+|موسم\\s*\\d+|الموسم\\s*(?:الاول|الأول|الثاني|الثالث|الرابع|الخامس|السادس|السابع|الثامن|التاسع|العاشر|\\d+))\\b"," ")
                            .replaceAll("(?i)\\b(حلقة\\s*\\d+|الحلقة\\s*\\d+|episode\\s*\\d+)\\b"," ")

                            .replaceAll("\\[.*?\\]|\\(.*?\\)|\\{.*?\\}"," ")
                            .replaceAll("[\\-_\\.\\+\\:\\/\\|\\#\\!؟]"," ")
                            .replaceAll("\\s+"," ").trim();

                    // True when any character of the cleaned name lies in the Arabic block U+0600
                    // to U+06FF; only then is the Wikipedia step tried.
                    boolean isArabicTitle = cleanName.matches(".*[\\u0600-\\u06FF].*");

                    // ── 1) Cinemeta ──
                    String imdbId = null;
                    // Set only by the Wikipedia step to the article's intro text, and passed to
                    // fetchDetails; it stays null when any other source finds the id.
                    String fallbackExtract = null;
                    // An empty cleaned name skips Cinemeta. It also keeps the Wikipedia step from
                    // running, because an empty name has no Arabic letters, and the suggestion
                    // step checks for it directly.
                    if (!cleanName.isEmpty()) {
                        try {
                            String type = isSeries ? "series" : "movie";
                            // The search name is URL-encoded into the catalog path, and the path
                            // segment is chosen by isSeries.
                            String json = MetadataFetcher.httpGet("https://v3-cinemeta.strem.io/catalog/" + type
                                    + "/top/search=" + URLEncoder.encode(cleanName, "UTF-8") + ".json");
                            // Checking for a leading brace rejects a null or non-object body
                            // before it is parsed.
                            if (json != null && json.startsWith("{")) {
                                JSONArray metas = new JSONObject(json).optJSONArray("metas");
                                if (metas != null && metas.length() > 0) {
                                    // Only the first three results are checked; the first one
                                    // whose id starts with tt and whose name is at least 0.4
                                    // similar, or is matched by matchesKnownTitle, wins. Otherwise
                                    // imdbId stays null.
                                    for (int i = 0; i < metas.length() && i < 3; i++) {
                                        JSONObject cm = metas.getJSONObject(i);
                                        String cid=cm.optString("id",""); String cname=cm.optString("name","");
                                        if (cid.startsWith("tt")){
                                            double sim=MetadataFetcher.titleSimilarity(cleanName, cname);
                                            boolean known=MetadataFetcher.matchesKnownTitle(cleanName, cname);
                                            if(sim>=0.4||known){imdbId=cid;break;}
                                        }
                                    }
                                }
                            }
                        } catch (Exception e){}
                    }

                    // ── 2) ويكيبيديا العربية + Wikidata ──
                    if ((imdbId==null||!imdbId.startsWith("tt")) && isArabicTitle){
                                // Holds the Wikidata IMDb id in key and the Arabic article intro
                                // in value, once one article has given both.
                                LabelPair wikiHit=null;
                                if(!cleanName.isEmpty()){
                                    try{
                                        String typeKw=isSeries?" مسلسل":" فيلم";
                                        // A type keyword chosen by isSeries is appended to the
                                        // search text to steer results toward series or film
                                        // articles.
                                        String wqs=cleanName+typeKw;
                                        String wapi="https://ar.wikipedia.org/w/api.php?action=query&list=search&srsearch="
                                            +URLEncoder.encode(wqs,"UTF-8")+"&format=json";
                                        String wjson=MetadataFetcher.httpGet(wapi);
                                        if(wjson!=null&&wjson.startsWith("{")){
                                            JSONObject wr=new JSONObject(wjson);
                                            JSONObject wquery=wr.optJSONObject("query");
                                            if(wquery!=null){
                                                JSONArray arts=wquery.optJSONArray("search");
                                                if(arts!=null&&arts.length()>0){
                                                    // Up to four search hits are tried. An article is
                                                    // skipped unless its title is at least 0.45 similar,
                                                    // or one title contains the other once the article
                                                    // title's parenthesised part is removed. Example: an
                                                    // article "Name (x)" compared against the name
                                                    // "Name" is kept through containment even when its
                                                    // similarity is low.
                                                    for(int i=0;i<arts.length()&&i<4;i++){
                                                        JSONObject art=arts.getJSONObject(i);
                                                        String artTitle=art.optString("title","");
                                                        // A missing pageid defaults to 0, which skips the
                                                        // hit.
                                                        int pageid=art.optInt("pageid",0);
                                                        if(pageid>0){
                                                            double sim=MetadataFetcher.titleSimilarity(cleanName,artTitle);
                                                            boolean contains=artTitle.contains(cleanName)||
                                                                cleanName.contains(artTitle.replaceAll("\\(.*\\)","").trim());
                                                            if(sim<0.45&&!contains)continue;
                                                            // A second request by page id asks for page
                                                            // properties and a plain-text intro extract.
                                                            String pageApi="https://ar.wikipedia.org/w/api.php?action=query"
                                                                +"&pageids="+pageid+"&prop=pageprops%7Cextracts&exintro=1&explaintext=1&format=json";
                                                            String pjson=MetadataFetcher.httpGet(pageApi);
                                                            if(pjson!=null&&pjson.startsWith("{")){
                                                                JSONObject pr=new JSONObject(pjson);
                                                                JSONObject pq=pr.optJSONObject("query");
                                                                JSONObject pages=pq!=null?pq.optJSONObject("pages"):null;
                                                                // The pages object is keyed by the page id as a
                                                                // string.
                                                                if(pages!=null&&pages.has(String.valueOf(pageid))){
                                                                    JSONObject pg=pages.getJSONObject(String.valueOf(pageid));
                                                                    String wikiExtract=pg.optString("extract","");
                                                                    JSONObject pprops=pg.optJSONObject("pageprops");
                                                                    // Without a wikibase_item the article cannot be
                                                                    // linked to Wikidata, so it is passed over.
                                                                    String wikibaseId=pprops!=null?pprops.optString("wikibase_item",""):"";
                                                                    if(!wikibaseId.isEmpty()){
                                                                        // Wikidata returns its entities keyed by the same
                                                                        // item id, which the next lines read back.
                                                                        String wdData=MetadataFetcher.httpGet("https://www.wikidata.org/wiki/Special:EntityData/"+wikibaseId+".json");
                                                                        if(wdData!=null&&wdData.startsWith("{")){
                                                                            JSONObject wdRoot=new JSONObject(wdData);
                                                                            JSONObject wdEntities=wdRoot.optJSONObject("entities");
                                                                            JSONObject wdEntity=wdEntities!=null?wdEntities.optJSONObject(wikibaseId):null;
                                                                            if(wdEntity!=null){
                                                                                JSONObject claims=wdEntity.optJSONObject("claims");
                                                                                // P345 is read from the first claim's
                                                                                // mainsnak.datavalue.value. A missing nested object
                                                                                // makes getJSONObject throw, which lands in the
                                                                                // outer catch and ends the whole Wikipedia step, not
                                                                                // just this article.
                                                                                if(claims!=null&&claims.has("P345")){
                                                                                    JSONArray p345=claims.getJSONArray("P345");
                                                                                    if(p345.length()>0){
                                                                                        String imdbIdWd=p345.getJSONObject(0)
                                                                                            .getJSONObject("mainsnak").getJSONObject("datavalue")
                                                                                            .optString("value","");
                                                                                        // The first article that yields a tt id stops the
                                                                                        // loop; its extract is kept even when empty.
                                                                                        if(imdbIdWd.startsWith("tt")){
                                                                                            wikiHit=new LabelPair();
                                                                                            wikiHit.key=imdbIdWd; wikiHit.value=wikiExtract;
                                                                                            break;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }catch(Exception we){we.getMessage();}
                                }
                                // Only a complete hit replaces imdbId and fallbackExtract;
                                // otherwise both keep their earlier values.
                                if(wikiHit!=null&&wikiHit.key!=null){
                                    imdbId=wikiHit.key;
                                    fallbackExtract=wikiHit.value;
                                }
                            }

                    // ── 3) IMDb Suggestions API (بحث نهائي) ──
                    if ((imdbId==null||!imdbId.startsWith("tt")) && !cleanName.isEmpty()){
                        // This step runs whenever there is still no tt id, whatever the script of
                        // the title.
                        try{
                            char fl=cleanName.charAt(0);
                            // The path prefix is the lowercased first character when it is a
                            // letter or digit, and "a" otherwise. Example: "The Office" gives
                            // prefix "t" and the file name "the_office", because spaces become
                            // underscores and the name is lowercased before URL encoding.
                            String prefix=Character.isLetterOrDigit(fl)?String.valueOf(Character.toLowerCase(fl)):"a";
                            String suggUrl="https://v3.sg.media-imdb.com/suggestion/"+prefix+"/"
                                +URLEncoder.encode(cleanName.replace(" ","_").toLowerCase(java.util.Locale.ROOT),"UTF-8")+".json";
                            String suggJson=MetadataFetcher.httpGet(suggUrl);
                            if(suggJson!=null&&suggJson.startsWith("{")){
                                JSONObject suggRoot=new JSONObject(suggJson);
                                // Items come from the "d" array, and each item's "q" field is the
                                // kind label that the checks below look at.
                                JSONArray suggItems=suggRoot.optJSONArray("d");
                                if(suggItems!=null&&suggItems.length()>0){
                                    for(int i=0;i<suggItems.length();i++){
                                        JSONObject sc=suggItems.getJSONObject(i);
                                        String cid=sc.optString("id","");
                                        String cq=sc.optString("q","").toLowerCase(java.util.Locale.ROOT);
                                        sc.optString("l","");
                                        if(!cid.startsWith("tt"))continue;
                                        // Unlike the first two steps, no title similarity is
                                        // checked here. The first tt item whose kind says tv or
                                        // series (for a series), or feature or movie (for a film),
                                        // is taken; if no kind fits, the id stays unset.
                                        boolean tv=cq.contains("tv")||cq.contains("series");
                                        boolean movie=cq.contains("feature")||cq.contains("movie");
                                        if(isSeries&&tv){ imdbId=cid; break; }
                                        if(!isSeries&&movie){ imdbId=cid; break; }
                                    }
                                }
                            }
                        }catch(Exception suggEx){}
                    }

                    // fetchDetails gets the payload to fill and fallbackExtract, which is null
                    // unless the Wikipedia step supplied the id.
                    if (imdbId != null && imdbId.startsWith("tt")) {
                        result.id = imdbId;
                        MetadataFetcher.fetchDetails(imdbId, isSeries, fallbackExtract, result);
                    }

                    // Stars are derived only when fetchDetails or earlier code left them empty and
                    // a rating is present. Example: a rating of "7.8" is parsed to 7.8 and passed
                    // to ratingStars; a non-numeric rating throws and leaves stars unchanged.
                    if (result.stars.isEmpty() && result.rating != null && !result.rating.isEmpty()) {
                        try {
                            result.stars = MetadataFetcher.ratingStars(Double.parseDouble(result.rating));
                        } catch (Exception e) {
                        }
                    }

                    // ترجمة أسماء التصنيفات إلى العربية
                    if (result.genres != null && !result.genres.isEmpty())
                        result.genres = result.genres
                                .replaceAll("(?i)\\bScience Fiction\\b", "خيال علمي")
                                .replaceAll("(?i)\\bSci-Fi & Fantasy\\b", "خيال وفانتازيا")
                                .replaceAll("(?i)\\bSci-Fi\\b", "خيال علمي")
                                .replaceAll("(?i)\\bAction & Adventure\\b", "أكشن ومغامرة")
                                .replaceAll("(?i)\\bAction\\b", "أكشن")
                                .replaceAll("(?i)\\bAdventure\\b", "مغامرة")
                                .replaceAll("(?i)\\bAnimation\\b", "رسوم متحركة")
                                .replaceAll("(?i)\\bBiography\\b", "سيرة ذاتية")
                                .replaceAll("(?i)\\bComedy\\b", "كوميديا")
                                .replaceAll("(?i)\\bCrime\\b", "جريمة")
                                .replaceAll("(?i)\\bDocumentary\\b", "وثائقي")
                                .replaceAll("(?i)\\bDrama\\b", "دراما")
                                .replaceAll("(?i)\\bFamily\\b", "عائلي")
                                .replaceAll("(?i)\\bFantasy\\b", "فانتازيا")
                                .replaceAll("(?i)\\bHistory\\b", "تاريخي")
                                .replaceAll("(?i)\\bHorror\\b", "رعب")
                                .replaceAll("(?i)\\bMusic\\b", "موسيقى")
                                .replaceAll("(?i)\\bMusical\\b", "استعراضي")
                                .replaceAll("(?i)\\bMystery\\b", "غموض")
                                .replaceAll("(?i)\\bRomance\\b", "رومانسي")
                                .replaceAll("(?i)\\bSport\\b", "رياضة")
                                .replaceAll("(?i)\\bThriller\\b", "إثارة")
                                .replaceAll("(?i)\\bWar & Politics\\b", "حرب وسياسة")
                                .replaceAll("(?i)\\bWar\\b", "حرب")
                                .replaceAll("(?i)\\bWestern\\b", "غربي");

                    // The genre swap above runs longer names such as "Sci-Fi & Fantasy", "Action &
                    // Adventure" and "War & Politics" before their parts, so they are replaced
                    // whole. The word boundaries keep "Music" from matching inside "Musical". The
                    // same payload object that is cached here is the one posted next.
                    MetadataFetcher.CACHE.put(cacheKey, result);
                    // Lookup failures are caught above, so a payload holding only the constructor
                    // data still reaches the cache and the callback.
                    resultHandler.post(new CallbackTask(callback, result, 2));
                }
}
