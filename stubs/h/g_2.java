// Replaces the Vimeo extractor (package h) that ViewActivity.fetchVideoQualities calls; no registry here serves it.
package h;

import java.util.Map;

/** An extracted video: its streams by quality ("1080p", "720p", ...). */
public class g_2 {
    private final Map<String, String> streams;

    g_2(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> a() {
        return streams;
    }
}
