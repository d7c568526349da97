// Replaces AndroidVimeoExtractor, which ViewActivity.fetchVideoQualities calls; only JitPack serves it, and no registry here does.
// The player base is https://player.vimeo.com, or the system property vimeo.player.url.
package uk.breedrapps.vimeoextractor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VimeoExtractor {
    private static final VimeoExtractor INSTANCE = new VimeoExtractor();

    /** The shared extractor. */
    public static VimeoExtractor getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the player config of the video that videoUrl names, off the main thread, and hands
     * its progressive streams to the listener, or the error when there is no id or no config.
     */
    public void fetchVideoWithURL(final String videoUrl, String password, final OnVimeoExtractionListener listener) {
        // The password is ignored; the library passes it on for private videos.
        new Thread(() -> {
            try {
                Matcher id = Pattern.compile("vimeo\\.com/(?:.*/)?(\\d+)").matcher(videoUrl);
                if (!id.find()) {
                    throw new IllegalArgumentException("No video id in " + videoUrl);
                }
                String base = System.getProperty("vimeo.player.url", "https://player.vimeo.com");
                try (InputStream in = new URL(base + "/video/" + id.group(1) + "/config").openStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    JSONArray files = new JSONObject(body.toString("UTF-8")).getJSONObject("request")
                            .getJSONObject("files").getJSONArray("progressive");
                    Map<String, String> streams = new HashMap<>();
                    for (int i = 0; i < files.length(); i++) {
                        streams.put(files.getJSONObject(i).getString("quality"), files.getJSONObject(i).getString("url"));
                    }
                    listener.onSuccess(new VimeoVideo(streams));
                }
            } catch (Exception e) {
                listener.onFailure(e);
            }
        }).start();
    }
}
