/*
 * Translates a batch of strings through a Google Translate web endpoint and returns one list of
 * results, as a Callable so an executor can run the blocking network work. call joins the trimmed
 * inputs with newlines and tries one request shape, then a second, using whichever first answers
 * with non-blank text. Missing trailing entries are filled from the originals. If neither request
 * yields text, the originals are returned unchanged.
 */
package app.series;

import org.json.JSONObject;

public final class TranslateTask implements java.util.concurrent.Callable {
    /**
     * Inputs in caller order; each element must be a String, and a null element makes call throw
     * NullPointerException at the trim, outside any catch.
     */
    public final java.util.List texts;
    /**
     * Sent as the tl parameter; a null value goes out as the literal text null through
     * String.valueOf.
     */
    public final String targetLanguage;

    public TranslateTask(String targetLanguage, java.util.ArrayList texts) {
        this.texts = texts;
        this.targetLanguage = targetLanguage;
    }

    @Override
    public final Object call() {
        java.util.List texts = this.texts;
        String targetLanguage = this.targetLanguage;
        // Result list; it stays empty and is returned as is when texts is null or empty, so no
        // request is made.
        java.util.ArrayList list = new java.util.ArrayList();
        if (texts != null && !texts.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            while (true) {
                int size = texts.size();
                if (i >= size) {
                    break;
                }
                stringBuilder.append(((String) texts.get(i)).trim());
                // A newline goes only between entries, so ["a ", "b"] joins to "a\nb" with no
                // trailing separator.
                if (i < texts.size() - 1) {
                    stringBuilder.append("\n");
                }
                i++;
            }
            String joined = stringBuilder.toString();
            java.net.HttpURLConnection urlConnection = null;
            // Primary endpoint: JSON object with a "sentences" array
            try {
                // The whole batch travels in one query string, so long input produces a long GET
                // URL.
                String encodedText = java.net.URLEncoder.encode(joined, "UTF-8");
                java.net.URL url = new java.net.URL("https://translate.googleapis.com/translate_a/single?client=at&dt=t&dj=1&sl=auto&tl=" + java.net.URLEncoder.encode(String.valueOf(targetLanguage), "UTF-8") + "&q=" + encodedText);
                java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
                urlConnection = conn;
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("User-Agent", "AndroidTranslate/6.20.0.RC04.379965646 (Linux; U; Android 12; Pixel 6)");
                // Each request waits up to 6000 ms to connect and 6000 ms per read, and both
                // attempts can run, so call may block for several of these waits.
                urlConnection.setConnectTimeout(6000);
                urlConnection.setReadTimeout(6000);
                int responseCode = urlConnection.getResponseCode();
                // Any other status skips parsing and falls through to the fallback request below.
                if (responseCode == 200) {
                    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(urlConnection.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
                    StringBuilder responseBuilder = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        responseBuilder.append(line);
                    }
                    reader.close();
                    JSONObject json = new JSONObject(responseBuilder.toString());
                    // The reply is read as an object whose sentences entries hold text under
                    // trans; entries that are missing, not objects, or blank after trimming are
                    // skipped.
                    org.json.JSONArray sentences = json.optJSONArray("sentences");
                    if (sentences != null && sentences.length() > 0) {
                        int si = 0;
                        while (si < sentences.length()) {
                            JSONObject sentence = sentences.optJSONObject(si);
                            if (sentence != null) {
                                String trans = sentence.optString("trans", "");
                                if (!trans.trim().isEmpty()) {
                                    list.add(trans.trim());
                                }
                            }
                            si++;
                        }
                        if (!list.isEmpty()) {
                            // Segments are counted from the reply, not matched to inputs: with
                            // three texts and two segments, texts.get(2) is appended so the list
                            // reaches three, while a reply with more segments than texts is
                            // returned longer.
                            while (list.size() < texts.size()) {
                                int idx = list.size();
                                Object orig = texts.get(idx);
                                list.add((String) orig);
                            }
                            return list;
                        }
                    }
                }
            } catch (Exception e) {
                // Errors from the first attempt, including JSON parse failures, are swallowed so
                // the fallback still runs.
                e.getMessage();
            } finally {
                if (urlConnection != null) {
                    try {
                        // Disconnecting in finally releases the connection whether parsing
                        // returned, failed or found nothing.
                        urlConnection.disconnect();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Fallback endpoint: nested JSON arrays
            try {
                String encodedText = java.net.URLEncoder.encode(joined, "UTF-8");
                java.net.URL url = new java.net.URL("https://translate.googleapis.com/translate_a/single?client=gtx&sl=auto&tl=" + java.net.URLEncoder.encode(String.valueOf(targetLanguage), "UTF-8") + "&dt=t&q=" + encodedText);
                java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
                urlConnection = conn;
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
                urlConnection.setConnectTimeout(6000);
                urlConnection.setReadTimeout(6000);
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == 200) {
                    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(urlConnection.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
                    StringBuilder responseBuilder = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        responseBuilder.append(line);
                    }
                    reader.close();
                    // This reply is a nested array: element 0 lists the segments, and index 0 of
                    // each segment holds the translated text.
                    org.json.JSONArray root = new org.json.JSONArray(responseBuilder.toString());
                    org.json.JSONArray sentencesArray = root.optJSONArray(0);
                    if (sentencesArray != null) {
                        int si = 0;
                        while (si < sentencesArray.length()) {
                            org.json.JSONArray sentencePair = sentencesArray.optJSONArray(si);
                            if (sentencePair != null) {
                                String t = sentencePair.optString(0, "");
                                if (!t.trim().isEmpty()) {
                                    list.add(t.trim());
                                }
                            }
                            si++;
                        }
                        // Same padding rule as the first attempt; list is still empty on entry
                        // here because the first attempt returns whenever it added anything.
                        if (!list.isEmpty()) {
                            while (list.size() < texts.size()) {
                                int idx = list.size();
                                Object orig = texts.get(idx);
                                list.add((String) orig);
                            }
                            return list;
                        }
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Neither request produced a translation: keep the original texts
            list.addAll(texts);
        }
        // Null or empty input returns an empty list; otherwise the list holds at least
        // texts.size() entries.
        return list;
    }
}
