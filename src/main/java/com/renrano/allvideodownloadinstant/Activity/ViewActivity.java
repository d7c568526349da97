/*
 * Hosts a WebView that opens the address passed in the intent extra "url", watches what the page
 * loads to find a playable video, and lets the user download or open it from a floating button.
 * Three detection paths fill the shared fields videoUrl and videoQuality, each replacing the
 * previous values when it finds something. The paths are a background probe of each loaded
 * resource's Content-Type, a scan of fetched Dailymotion page HTML for mp4 streams, and
 * VimeoExtractor for Vimeo pages. The page title is kept current by the client callbacks, and the
 * button's dialog combines title and quality before handing them to DownloadTask or an external
 * player. onCreate must call initWebView before setListeners, because the listeners use the views
 * that initWebView looks up.
 */
package com.renrano.allvideodownloadinstant.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.renrano.allvideodownloadinstant.R;
import com.renrano.allvideodownloadinstant.task.DownloadTask;
import com.renrano.allvideodownloadinstant.util.AdLoader;
import com.renrano.allvideodownloadinstant.util.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener;
import uk.breedrapps.vimeoextractor.VimeoExtractor;
import uk.breedrapps.vimeoextractor.VimeoVideo;

public class ViewActivity extends AppCompatActivity {

    /**
     * Static, so the counter is shared by every instance in the process; startDownload increments
     * it before use, so the first download gets 201.
     */
    public static int downloadId = 200;
    private Activity activity;
    private AdView adView;
    private FloatingActionButton fab;
    private NativeBannerAd nativeBannerAd;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Address the activity was opened with, not the page currently shown; onLoadResource and
     * onPause test this value, so later navigation does not change their decisions.
     */
    String url = "";
    /**
     * Last Dailymotion and Vimeo addresses handed to an extractor, so repeated history updates for
     * the same page do not start another fetch.
     */
    private String dailymotionUrl = "";
    private String vimeoUrl = "";
    private String pageTitle = "";
    /**
     * Address saved in onPause for onResume to reload; the empty string means nothing to restore.
     */
    private String savedUrl = "";
    /**
     * Written by whichever detection path reports last, then read by the download and open
     * actions; both stay empty until something is found.
     */
    private String videoUrl = "";
    private String videoQuality = "";

    private void setListeners() {
        this.fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewActivity.this.showDownloadDialog();
            }
        });


        // The progress bar is hidden once a load reaches 100; nothing here shows it again for
        // later navigations.
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });


        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);



                // On YouTube pages this shows a warning dialog and leaves pageTitle unchanged; the
                // later finished and commit callbacks still update the title.
                warnYoutubeAndSetTitle(url, view.getTitle());
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);



                setPageTitle(url, view.getTitle());
            }


            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);


                updateTitle(url, view.getTitle());
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);


                Log.d("myLog", url);


                // Resource probing is skipped whenever the starting address contains any of these
                // four site names; those sites are handled by the history callback or not at all.
                if (!ViewActivity.this.url.contains("youtube.com") && !ViewActivity.this.url.contains("soundcloud.com") && !ViewActivity.this.url.contains("dailymotion.com") && !ViewActivity.this.url.contains("vimeo.com")) {

                    // Called for every subresource the page loads, including scripts and images,
                    // and each call starts its own network thread.
                    checkVideoUrl(url);
                }





            }


            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);


                updateTitle(url, view.getTitle());
                // The current address is tested here, so navigating into Dailymotion or Vimeo from
                // another start page still triggers extraction.
                if (url.contains("dailymotion.com") && !dailymotionUrl.equals(url)) {
                    dailymotionUrl = url;
                    extractVideo(url);
                }


                if (url.contains("vimeo.com") && !vimeoUrl.equals(url)) {
                    vimeoUrl = url;
                    fetchVideoQualities(url);
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The default returns false, so the WebView keeps every navigation itself instead
                // of passing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        this.activity = this;
        // Precondition: the launching intent carries the address under "url".
        this.url = getIntent().getStringExtra("url");
        loadAd();
        loadBannerAd();
        this.progressBar = findViewById(R.id.mProgressbar);
        this.fab = findViewById(R.id.mFab);
        this.webView = findViewById(R.id.mWebView);
        this.webView.loadUrl(this.url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Setters are invoked reflectively since some of them may not exist on every platform version
        try {

            Log.d("ViewActivity : ", "Enabling HTML5-Features");
            // All six setters share one try block, so the first one that is missing or throws
            // aborts the rest and only a log entry is left.
            WebSettings.class.getMethod("setDomStorageEnabled", Boolean.TYPE).invoke(settings, true);
            WebSettings.class.getMethod("setDatabaseEnabled", Boolean.TYPE).invoke(settings, true);
            WebSettings.class.getMethod("setDatabasePath", String.class).invoke(settings, "/data/data/" + getPackageName() + "/databases/");
            WebSettings.class.getMethod("setAppCacheMaxSize", Long.TYPE).invoke(settings, 8388608L);
            WebSettings.class.getMethod("setAppCachePath", String.class).invoke(settings, "/data/data/" + getPackageName() + "/cache/");
            WebSettings.class.getMethod("setAppCacheEnabled", Boolean.TYPE).invoke(settings, true);
            Log.d("ViewActivity : ", "Enabled HTML5-Features");
        } catch (NoSuchMethodException e) {
            Log.e("ViewActivity : ", "Reflection fail", e);
        } catch (InvocationTargetException e) {
            Log.e("ViewActivity : ", "Reflection fail", e);
        } catch (IllegalAccessException e) {
            Log.e("ViewActivity : ", "Reflection fail", e);
        }
    }


    private void loadBannerAd() {
        LinearLayout container = findViewById(R.id.native_banner_ad_container);
        // The ad is kept in a field so onDestroy can release it.
        this.nativeBannerAd = new NativeBannerAd(this.activity, getResources().getString(R.string.fb_native_banner_id));
        AdLoader.loadNativeBannerAd(this.activity, container, this.nativeBannerAd);
    }

    private void loadAd() {

        com.google.android.gms.ads.AdView banner = findViewById(R.id.adView);
        AdRequest.Builder request = new AdRequest.Builder();
        request.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = request.build();
        banner.loadAd(adRequest);
        // Every callback is empty, so the ad outcome has no effect on the page or the button.
        banner.setAdListener(new AdListener() {

            public void onAdImpression() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });



    }

    public void extractVideo(final String pageUrl) {

        // Spaces are stripped before the pattern is applied, so an address broken by spaces still
        // matches as one URL.
        String urlWithoutSpaces = pageUrl.replaceAll(" ", "");
        // An empty result means no http or https address was found; the user gets a toast and no
        // request is sent.
        if (AppUtils.findFirstGroup(urlWithoutSpaces, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)").isEmpty()) {


            Toast.makeText(this, "Please Check Url. if correct!", Toast.LENGTH_SHORT).show();
            return;
        }
        String matchedUrl = AppUtils.findFirstGroup(urlWithoutSpaces, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.109 Safari/537.36");

        // The callback runs after the page text arrives; on failure the fields keep their previous
        // values.
        asyncHttpClient.get(matchedUrl, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The page lists the player's streams as "<height>":[{"type":"video/mp4","url":"<url>"}
                // (slashes may be escaped); the highest height is taken.
                Matcher matcher = Pattern.compile("\"(\\d+)\":\\[\\{\"type\":\"video\\\\?/mp4\",\"url\":\"([^\"]+)\"").matcher(responseString);
                int best = 0;
                while (matcher.find()) {
                    int height = Integer.parseInt(matcher.group(1));
                    if (height > best) {
                        best = height;
                        videoUrl = matcher.group(2).replace("\\/", "/");
                        videoQuality = height + "p";
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }


    public void setPageTitle(String pageUrl, String title) {
        this.pageTitle = title;
    }

    /**
     * Runs off the main thread because opening the connection and reading headers would block the
     * UI; only the final update goes back to it.
     */
    public void checkVideoUrl(final String resourceUrl) {


        new Thread() {
            @Override
            @SuppressLint("RestrictedApi")
            public void run() {
                URLConnection urlConnection = null;
                try {
                    // If opening fails, the stack trace is printed and the resource is skipped.
                    urlConnection = new URL(resourceUrl).openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (urlConnection != null) {

                    // For an HTTP address, reading the header sends the request.
                    String contentType = urlConnection.getHeaderField("Content-Type");

                    if (contentType != null && contentType.contains("video")) {


                        Log.d("myLogVideo", resourceUrl);
                        // Size in MB, truncated to one decimal place
                        double contentLength = urlConnection.getContentLength();
                        // Example: 1,600,000 bytes gives 1.5258 MB, times 10 is 15.258, the int
                        // cast gives 15, so sizeMb is 1.5 and the label reads "1.5 MB".
                        double sizeTenths = (int) (contentLength / 1.048576E06 * 10.0);
                        double sizeMb = sizeTenths / 10.0;
                        // getContentLength() returns -1 when the length is unknown, so sizeMb is
                        // negative and this takes the else branch. Files up to about 0.1 MB
                        // (104,857 bytes or less) are also not offered. Only a video above the
                        // threshold overwrites videoUrl and videoQuality.
                        // The result is applied on the main thread, which also reads it and owns the
                        // button.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (sizeMb > 0.1d) {

                                    videoUrl = resourceUrl;
                                    videoQuality = sizeMb + " MB";
                                    Log.e("LLL_Video : ", "Video is available");
                                    Log.e("LLL_Video : ", resourceUrl);
                                    // Green tint signals that a video is ready; a too small or
                                    // unknown-size video resets the tint to the accent color.
                                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00E676")));
                                } else {

                                    fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                                }
                                fab.setRippleColor(Color.RED);
                            }
                        });
                    }
                    // The connection is closed whether or not the resource was a video.
                    if (urlConnection instanceof HttpURLConnection) {
                        ((HttpURLConnection) urlConnection).disconnect();
                    }
                }
            }
        }.start();


    }

    public void updateTitle(String pageUrl, String title) {

        this.pageTitle = title;
    }

    public void fetchVideoQualities(String pageUrl) {

        // The result arrives through the listener; a failed extraction leaves videoUrl and
        // videoQuality as they were.
        VimeoExtractor.getInstance().fetchVideoWithURL(pageUrl, null, new OnVimeoExtractionListener() {
            public void onSuccess(VimeoVideo video) {


                String url1080p = video.getStreams().get("1080p");
                String url720p = video.getStreams().get("720p");
                String url540p = video.getStreams().get("540p");
                String url360p = video.getStreams().get("360p");
                // Picks the highest of the four fixed stream keys; if none is present, the fields
                // are left untouched.
                if (url1080p != null) {

                    videoUrl = url1080p;
                    videoQuality = "1080p";
                } else if (url720p != null) {

                    videoUrl = url720p;
                    videoQuality = "720p";
                } else if (url540p != null) {

                    videoUrl = url540p;
                    videoQuality = "540p";
                } else if (url360p != null) {

                    videoUrl = url360p;
                    videoQuality = "360p";
                }
            }

            public void onFailure(Throwable throwable) {

            }
        });
    }

    public void warnYoutubeAndSetTitle(String pageUrl, String title) {

        // Comparison is case-insensitive, so "YouTube.com" also triggers the warning.
        if (pageUrl.toLowerCase().contains("youtube.com")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning !");
            builder.setMessage("Youtube Warning");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            return;
        }

        this.pageTitle = title;
    }

    public void showDownloadDialog() {
        // If no video has been found yet, videoQuality is empty and the message is the title
        // followed by " - ".
        final String message = this.pageTitle + " - " + this.videoQuality;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure you want to download it ?");
        builder.setMessage(message);
        builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startDownload();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Open", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openVideo();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void onBackPressed() {
        // Steps back through WebView history first; only when there is none does it return to
        // MainActivity.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        // MainActivity is started explicitly and this activity finished, using a
        // slide-in-from-left transition.
        startActivity(new Intent(this.activity, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view);
        initWebView();
        setListeners();
    }

    protected void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        // The native banner created in loadBannerAd is released before the superclass teardown.
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Only for a YouTube starting address: the current page is remembered and replaced by the
        // mobile home page while the activity is paused.
        if (this.url.contains("youtube.com")) {
            this.savedUrl = this.webView.getUrl();
            this.webView.loadUrl("https://m.youtube.com");
            return;
        }
        this.savedUrl = "";
    }

    public void onResume() {
        super.onResume();
        // Reloads the page saved in onPause; an empty savedUrl means onPause did not save
        // anything.
        if (!this.savedUrl.equals("")) {
            if (this.savedUrl != null) {
                this.webView.loadUrl(this.savedUrl);
            }
        }
    }

    public void startDownload() {
        downloadId++;
        // The thread pool executor lets several downloads run at once instead of queuing on
        // AsyncTask's serial default.
        new DownloadTask(this, downloadId, this.pageTitle, this.videoUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void openVideo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(this.videoUrl), "video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can open this video", Toast.LENGTH_SHORT).show();
        }
    }
}
