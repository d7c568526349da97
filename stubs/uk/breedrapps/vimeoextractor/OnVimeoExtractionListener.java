// Replaces AndroidVimeoExtractor, which ViewActivity.fetchVideoQualities calls; only JitPack serves it, and no registry here does.
package uk.breedrapps.vimeoextractor;

/** Hears the end of an extraction. */
public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
