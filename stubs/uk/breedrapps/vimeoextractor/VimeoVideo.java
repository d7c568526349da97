// Replaces AndroidVimeoExtractor, which ViewActivity.fetchVideoQualities calls; only JitPack serves it, and no registry here does.
package uk.breedrapps.vimeoextractor;

import java.util.Map;

/** An extracted video: its streams by quality ("1080p", "720p", ...). */
public class VimeoVideo {
    /**
     * Streams only; the library's video also has a title.
     */
    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
