// Replaces the Vimeo extractor (package h) that ViewActivity.fetchVideoQualities calls; no registry here serves it.
package h;

/** Hears the end of an extraction. */
public interface a_2 {
    void a(g_2 extraction);

    void a(Throwable error);
}
