/*
 * Downloads a watch page with Ion and finds the embedded ytInitialPlayerResponse JSON with a
 * regex. It then reads streamingData, adding the "formats" to one list and the "adaptiveFormats"
 * to another. Only entries with a plain url and a video mime type are kept. A download error, a
 * page without player data, or bad JSON all become one ExtractionException sent to
 * onExtractionFailed. The two media lists are fields that persist across calls to extract, which
 * is why prepare exists to clear them.
 */
package app.error;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.zalvaNo.main.app.Utils.CareerPoint;
import com.zalvaNo.main.app.video.YoutubeExtractor.YoutubeExtractor.model.YTMedia;
import com.zalvaNo.main.app.video.YoutubeExtractor.YoutubeExtractor.model.YTSubtitles;
import com.zalvaNo.main.app.video.YoutubeExtractor.YoutubeExtractor.model.YoutubeMeta;

import app.video.youtube.extractor.ExtractionException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the direct stream links of a YouTube watch page: the muxed formats as the default list
 * and the video-only adaptive formats as the HD list. Formats whose link is ciphered are left out.
 * The listener is called on the main thread.
 */
public class YoutubeExtractorTask {

    /**
     * DOTALL lets the lazy group span lines. The match ends at the first "}" followed by ";" and
     * then "var " or "</script>", which stops it from running into later scripts.
     */
    private static final Pattern PLAYER_RESPONSE = Pattern.compile("ytInitialPlayerResponse\\s*=\\s*(\\{.+?\\})\\s*;\\s*(?:var\\s|</script>)", Pattern.DOTALL);

    public interface Listener {
        void onExtractionComplete(List<YTMedia> mediaListDefault, List<YTMedia> mediaListHD, List<YTSubtitles> ytSubtitleList, YoutubeMeta meta);

        void onExtractionFailed(ExtractionException exception);
    }

    private final Listener listener;
    /**
     * The same two lists are handed to the listener rather than copies, so a later run that is not
     * preceded by prepare keeps appending to them.
     */
    private final ArrayList<YTMedia> defaultMedia = new ArrayList<>();
    private final ArrayList<YTMedia> hdMedia = new ArrayList<>();

    public YoutubeExtractorTask(Listener listener) {
        this.listener = listener;
    }

    /**
     * Clears the links of an earlier run.
     */
    public YoutubeExtractorTask prepare() {
        defaultMedia.clear();
        hdMedia.clear();
        return this;
    }

    public void extract(String watchUrl) {
        Ion.with(CareerPoint.getAppContext()).load(watchUrl).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String page) {
                try {
                    if (e != null) {
                        // String.valueOf turns a null message into the text "null" instead of
                        // passing null on.
                        throw new ExtractionException(String.valueOf(e.getMessage()));
                    }
                    readStreams(page);
                    // Subtitles go as a new empty list and meta as a newly built YoutubeMeta;
                    // neither is read from the page.
                    listener.onExtractionComplete(defaultMedia, hdMedia, new ArrayList<YTSubtitles>(), new YoutubeMeta());
                } catch (ExtractionException exception) {
                    listener.onExtractionFailed(exception);
                }
            }
        });
    }

    private void readStreams(String page) throws ExtractionException {
        // A null page is matched as "", so it fails with the no-player-data exception rather than
        // a NullPointerException.
        Matcher matcher = PLAYER_RESPONSE.matcher(page == null ? "" : page);
        if (!matcher.find()) {
            throw new ExtractionException("No player data in the page");
        }
        try {
            // getJSONObject throws when streamingData is absent, which ends in
            // ExtractionException. The two optJSONArray calls give null for a missing key, and
            // null adds nothing.
            JSONObject streamingData = new JSONObject(matcher.group(1)).getJSONObject("streamingData");
            addMedia(streamingData.optJSONArray("formats"), defaultMedia);
            addMedia(streamingData.optJSONArray("adaptiveFormats"), hdMedia);
        } catch (JSONException e) {
            throw new ExtractionException(e.getMessage());
        }
    }

    private void addMedia(JSONArray formats, List<YTMedia> into) throws JSONException {
        // The null check sits in the loop condition, so a missing array simply skips the loop.
        for (int i = 0; formats != null && i < formats.length(); i++) {
            JSONObject format = formats.getJSONObject(i);
            // An entry needs a "url" and a mimeType starting "video/". For example, a "video/mp4"
            // entry with a url is kept, while an "audio/mp4" entry or one without a url is
            // skipped.
            if (format.has("url") && format.optString("mimeType").startsWith("video/")) {
                // Gson maps the format's JSON fields onto YTMedia by name; a new Gson is built for
                // each kept entry.
                into.add(new Gson().fromJson(format.toString(), YTMedia.class));
            }
        }
    }
}
