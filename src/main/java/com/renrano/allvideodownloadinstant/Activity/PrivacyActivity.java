/*
 * Shows the privacy policy page in a WebView under a toolbar with a back arrow, together with an
 * Audience Network banner and native banner. initViews loads the ads and the page before
 * setListeners attaches the back arrow and the progress handler. Back, from the arrow or the
 * system, starts MainActivity with a slide animation and finishes this screen, and onDestroy
 * releases both ad objects.
 */
package com.renrano.allvideodownloadinstant.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.renrano.allvideodownloadinstant.R;
import com.renrano.allvideodownloadinstant.util.AdLoader;

public class PrivacyActivity extends AppCompatActivity {

    private Activity activity;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private WebView webView;

    private AdView bannerAd;
    private NativeBannerAd nativeBannerAd;

    /**
     * Must run after initViews, since toolbar and webView are assigned there.
     */
    private void setListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The bar is hidden only when progress reaches 100 and nothing shows it again, so later
        // page loads run without it.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews() {
        // Assigned before loadAds, which passes activity to the native banner loader.
        activity = PrivacyActivity.this;

        // Ads load before the toolbar and WebView are set up, so they do not wait on the page.
        loadAds();

        toolbar = findViewById(R.id.mToolbar);
        toolbar.setTitle(getResources().getString(R.string.drawer_privacy));
        toolbar.setNavigationIcon(R.drawable.vec_back);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.mProgressbar);
        webView = findViewById(R.id.mWebView);
        webView.loadUrl("https://policy.example/privacy.html");
    }

    // Load the banner and native banner ads
    private void loadAds() {
        LinearLayout bannerContainer = findViewById(R.id.linear_banner_container);
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        AdLoader.loadBannerAd(bannerContainer, bannerAd);

        LinearLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner_id));
        AdLoader.loadNativeBannerAd(activity, nativeBannerAdContainer, nativeBannerAd);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        if(bannerAd != null) {
            bannerAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
