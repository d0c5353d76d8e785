/*
 * Produces a subtitle file in a target language off the UI thread and hands it to the VOD player.
 * It first reuses an existing file larger than 50 bytes, then a cached result keyed by target
 * language and URL hash. Otherwise it downloads the text, decides whether translation is needed,
 * sends dialogue lines in batches of 12 to TranslateTask on MediaHelper's shared executor, and
 * rebuilds the file with translated lines in their original places. onPostExecute enables the file
 * only if it exists and is larger than 50 bytes, and otherwise shows a toast naming the label.
 */
package app.ui2;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.series.MediaHelper;
import app.series.TranslateTask;
import com.syrerix.code.VodActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class SubtitleTranslateTask extends AsyncTask<Void, Void, Boolean> {
    private final VodActivity activity;
    private final String url;
    private final String targetLang;
    private final String sourceLang;
    private final File file;
    private final String label;

    public SubtitleTranslateTask(VodActivity activity, File file, String url, String sourceLang, String targetLang,
            String label) {
        this.activity = activity;
        this.url = url;
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
        this.file = file;
        this.label = label;
    }

    @Override
    public final Boolean doInBackground(Void[] voidArr) {
        VodActivity activity = this.activity;
        String str = this.url;
        String str2 = this.targetLang;
        ExecutorService executorService = MediaHelper.executor;
        File file = this.file;
        try {
            // A file already written and larger than 50 bytes is used as is, skipping both the
            // download and the cache.
            if (file != null && file.exists() && file.length() > 50) {
                return true;
            }
            // The cache key is the target language, an underscore, and the URL's hashCode, so the
            // same URL requested in another language gets a separate entry.
            String str3 = str2 + "_" + str.hashCode();
            ConcurrentHashMap concurrentHashMap = MediaHelper.subtitleCache;
            String str4 = null;
            if (concurrentHashMap.containsKey(str3)) {
                str4 = (String) concurrentHashMap.get(str3);
            } else {
                String fetchContent = MediaHelper.fetchContent(activity, str);
                // Content that is null or shorter than 20 characters is treated as no subtitle and
                // fails the task.
                if (fetchContent == null || fetchContent.length() < 20) {
                    Log.e("SubtitleTranslation", "Empty subtitle content for " + str);
                    return false;
                }
                // Looks for any character in the Arabic Unicode block. If the text already matches
                // the target (Arabic text for "ar", no Arabic for "en"), it is only formatted, not
                // translated.
                boolean find = Pattern.compile("[\\u0600-\\u06FF]").matcher(fetchContent).find();
                if ("ar".equalsIgnoreCase(str2) && find) {
                    str4 = MediaHelper.formatSubtitle(fetchContent);
                    concurrentHashMap.put(str3, str4);
                } else if ("en".equalsIgnoreCase(str2) && !find) {
                    str4 = MediaHelper.formatSubtitle(fetchContent);
                    concurrentHashMap.put(str3, str4);
                } else {
                    String str5 = this.sourceLang;
                    // Translation is also skipped when the given source language equals the
                    // target. A null source language always goes to translation.
                    if (str5 == null || !str5.equalsIgnoreCase(str2)) {
                        // Lines are trimmed and kept in their original order, so translated text
                        // can be written back by index.
                        String[] split = fetchContent.split("\\r?\\n");
                        ArrayList arrayList = new ArrayList();
                        for (String str6 : split) {
                            arrayList.add(str6.trim());
                        }
                        Pattern compile = Pattern.compile("\\d\\d:\\d\\d:\\d\\d");
                        ArrayList arrayList2 = new ArrayList();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < arrayList.size(); i++) {
                            String str7 = (String) arrayList.get(i);
                            // Only dialogue is translated: blank lines, all-digit cue numbers and
                            // lines containing an hh:mm:ss timestamp stay unchanged. arrayList2
                            // records the index of each dialogue line whose cleaned text is
                            // non-empty.
                            if (!str7.isEmpty() && !str7.matches("\\d+") && !compile.matcher(str7).find()) {
                                String cleanText = MediaHelper.cleanText(str7);
                                arrayList.set(i, cleanText);
                                if (!cleanText.isEmpty()) {
                                    arrayList2.add(Integer.valueOf(i));
                                    sb.append(cleanText);
                                    // Dialogue is joined with a " ||| " separator and split again
                                    // below, giving one list of texts in the same order as the
                                    // recorded indices.
                                    sb.append(" ||| ");
                                }
                            }
                        }
                        // With no dialogue, the raw content is only formatted, and this result is
                        // not put in the cache.
                        if (arrayList2.isEmpty()) {
                            str4 = MediaHelper.formatSubtitle(fetchContent);
                        } else {
                            String[] split2 = sb.toString().split(" \\|\\|\\| ");
                            ArrayList arrayList3 = new ArrayList();
                            for (String str8 : split2) {
                                if (!str8.trim().isEmpty()) {
                                    arrayList3.add(str8.trim());
                                }
                            }
                            ArrayList arrayList4 = new ArrayList();
                            ArrayList arrayList5 = new ArrayList();
                            // All batches of 12 are submitted before any result is awaited. For
                            // example, 30 texts give batches [0,12), [12,24) and [24,30), with
                            // sizes 12, 12 and 6.
                            for (int i2 = 0; i2 < arrayList3.size(); i2 += 12) {
                                int min = Math.min(i2 + 12, arrayList3.size());
                                ArrayList arrayList6 = new ArrayList(arrayList3.subList(i2, min));
                                arrayList5.add(MediaHelper.executor.submit(new TranslateTask(str2, arrayList6)));
                            }
                            Iterator it = arrayList5.iterator();
                            int batchStart = 0;
                            while (it.hasNext()) {
                                // batchSize is recomputed from each batch's start, so arrayList4
                                // gets exactly one slot per text. Slots are padded with null where
                                // a batch returned fewer items; in the 30-text example the third
                                // pass gives min(12, 30 - 24) = 6.
                                int batchSize = Math.min(12, arrayList3.size() - batchStart);
                                batchStart += 12;
                                List list = null;
                                try {
                                    // Waits up to 15 seconds per batch. A failed or timed-out
                                    // batch leaves its lines untranslated, and translations are
                                    // matched to lines by position only.
                                    list = (List) ((Future) it.next()).get(15L, TimeUnit.SECONDS);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                                for (int j = 0; j < batchSize; j++) {
                                    arrayList4.add(list != null && j < list.size() ? list.get(j) : null);
                                }
                            }
                            for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                                int intValue = ((Integer) arrayList2.get(i3)).intValue();
                                // Lines without a translation received keep their cleaned
                                // source text.
                                if (i3 < arrayList4.size() && arrayList4.get(i3) != null) {
                                    arrayList.set(intValue, MediaHelper.cleanText((String) arrayList4.get(i3)));
                                }
                            }
                            // Every line, including cue numbers and timing lines, is rejoined with
                            // newlines and formatted before caching and writing.
                            StringBuilder sb2 = new StringBuilder();
                            Iterator it2 = arrayList.iterator();
                            while (it2.hasNext()) {
                                sb2.append((String) it2.next());
                                sb2.append("\n");
                            }
                            str4 = MediaHelper.formatSubtitle(sb2.toString());
                            concurrentHashMap.put(str3, str4);
                        }
                    } else {
                        str4 = MediaHelper.formatSubtitle(fetchContent);
                        concurrentHashMap.put(str3, str4);
                    }
                }
            }
            // Writes whichever result was chosen. A cache hit also reaches this point, so the file
            // is rewritten from memory.
            MediaHelper.writeFile(file, str4);
            return true;
        } catch (Exception e2) {
            Log.e("SubtitleTranslation", "translateSubtitlesToLocalFile failed", e2);
            return false;
        }
    }

    /**
     * Runs on the UI thread and applies the same 50-byte check that doInBackground uses for its
     * early return.
     */
    @Override
    public final void onPostExecute(Boolean bool) {
        boolean bool2 = bool.booleanValue();
        String str = this.label;
        VodActivity activity = this.activity;
        if (bool2) {
            File file = this.file;
            if (file.exists() && file.length() > 50) {
                int i = VodActivity.POSITION_ZERO;
                activity.enableSubtitles(file, this.targetLang, str);
                return;
            }
        }
        Toast.makeText(activity, "تعذرت ترجمة الملف إلى " + str, Toast.LENGTH_SHORT).show();
    }
}
