/*
 * Home screen: a typed URL or a tap on a fixed grid of sites opens ViewActivity, and the drawer
 * offers rating, sharing, privacy and a download screen. Grid taps and the download entry go
 * through a Google interstitial first when one is loaded, with progressDialog shown meanwhile and
 * dismissed on every path that leaves. Back loads an Audience Network interstitial and, once it is
 * dismissed or fails, shows an exit dialog with a native ad and a smiley rating. initViews must
 * run before setListeners because the listeners attach to views it looks up, and onDestroy
 * releases the Audience Network ad objects held in fields.
 */
package com.renrano.allvideodownloadinstant.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.renrano.allvideodownloadinstant.R;
import com.renrano.allvideodownloadinstant.model.SiteItem;
import com.renrano.allvideodownloadinstant.util.AdLoader;
import com.renrano.allvideodownloadinstant.util.AppUtils;
import com.renrano.allvideodownloadinstant.util.ConnectivityReceiver;
import com.renrano.allvideodownloadinstant.util.SpacingItemDecoration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.navigation.NavigationView;
import com.hsalf.smilerating.SmileRating;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Set to this instance in initViews and used as the context by listeners, the adapter and the
     * ad loaders; it is null before initViews runs.
     */
    private Activity activity;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    /**
     * Backing list of SiteAdapter; grid position n reads entry n directly, so its order is the
     * on-screen order.
     */
    private ArrayList<SiteItem> sites = new ArrayList<>();

    private EditText searchInput;
    private ImageView searchButton;

    /**
     * Overwritten on each grid tap; it only carries the intent for the latest tap.
     */
    private Intent viewIntent;

    private AdView bannerAd;
    private NativeBannerAd nativeBannerAd;
    /**
     * Replaced on every back press, so only the latest interstitial is still held when onDestroy
     * runs.
     */
    private InterstitialAd audienceInterstitial;
    private NativeAd nativeAd;

    /**
     * Created in onCreate and requested again after each close, so the drawer download entry and
     * all grid taps share one loaded ad.
     */
    private com.google.android.gms.ads.InterstitialAd googleInterstitial;

    /**
     * One dialog shared by the download entry, grid taps and back press; each path checks
     * isShowing before dismissing.
     */
    private ProgressDialog progressDialog;

    /**
     * Needs initViews to have run, since searchButton, navigationView and progressDialog are
     * dereferenced here.
     */
    private void setListeners() {

        // Open the entered URL
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length text is rejected, so a value of spaces, for example " " with
                // length 1, still reaches ViewActivity as the url extra.
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {

                    /** Check network connectivity **/
                    if (ConnectivityReceiver.isNetworkAvailable()) {
                        Intent intent = new Intent(activity, ViewActivity.class);
                        intent.putExtra("url", searchInput.getText().toString());
                        startActivity(intent);
                        // finish() drops this screen from the back stack once ViewActivity has
                        // been started.
                        finish();
                    } else {
                        AppUtils.showNoInternetDialog(activity);
                    }

                } else {
                    Toast.makeText(activity, "Please copy URL", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Navigation drawer item clicks
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.drawer_rate:
                        AppUtils.openPlayStore(activity);
                        break;
                    case R.id.drawer_share:
                        shareApp();
                        break;
                    case R.id.drawer_privacy:
                        Intent intent = new Intent(activity, PrivacyActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.drawer_download:
                        // Check for Internet connectivity//
                        if (ConnectivityReceiver.isNetworkAvailable()) {
                            // The dialog covers the wait; in the no-ad branch it is dismissed
                            // right after startActivity.
                            progressDialog.show();

                            // Show the interstitial first if it is loaded
                            if (googleInterstitial.isLoaded()) {
                                googleInterstitial.show();

                                googleInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();

                                        // The next interstitial is requested before leaving, so a
                                        // later tap can show an ad again.
                                        googleInterstitial.loadAd(new AdRequest
                                                .Builder()
                                                .addTestDevice("1E46532ED460E8D8451AD9317AD44581")
                                                .build());

                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        startActivity(new Intent(activity, DownloadActivity.class));
                                        finish();
                                    }
                                });
                                // Returning here skips setChecked and closeDrawers below; leaving
                                // happens only when the ad closes.
                                return true;
                            } else {
                                startActivity(new Intent(activity, DownloadActivity.class));
                                finish();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            AppUtils.showNoInternetDialog(activity);
                        }
                        break;
                    default:
                        break;
                }
                // Reached by every case except the loaded-ad download path, so the drawer closes
                // after rate, share, privacy and the no-ad download.
                item.setChecked(true);
                drawerLayout.closeDrawers();
                return false;
            }
        });
    }

    /**
     * activity is assigned first because loadNativeBannerAd and the adapter use it as their
     * context.
     */
    private void initViews() {
        activity = MainActivity.this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading Please Wait....");

        searchInput = findViewById(R.id.edt_search);
        searchButton = findViewById(R.id.img_Search);

        // Facebook native banner ad
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("999d6ac2-b0af-4ee9-9fe4-b69c74ff509f");
        // Runs after AudienceNetworkAds.initialize, and fills native_banner_ad_container through
        // AdLoader.
        loadNativeBannerAd();

        drawerLayout = findViewById(R.id.mDrawer);
        navigationView = findViewById(R.id.mNavigationView);

        // Initialize the toolbar
        Toolbar toolbar = findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);

        /*------- Set Menu Button On ToolBar -------*/
        androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toolbar icon match whether the drawer is open or closed.
        drawerToggle.syncState();

        // Set up the grid of sites
        loadSites();

        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        // Three columns: the ten sites from loadSites lay out as four rows of 3, 3, 3 and 1.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));

        RecyclerView.Adapter mAdapter = new SiteAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Shares a text message ending in this app's store link, built from getPackageName(); any
     * exception is only printed, so sharing fails without a message.
     */
    private void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            String shareMessage = "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // createChooser asks for the target app each time instead of using a default.
            activity.startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeBannerAd() {
        LinearLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        nativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.fb_native_banner_id));
        AdLoader.loadNativeBannerAd(activity, nativeBannerAdContainer, nativeBannerAd);
    }

    /**
     * Clearing first keeps a repeated call from doubling the list; ten entries are added, each
     * with a name, a start URL and a drawable.
     */
    private void loadSites() {
        sites.clear();
        sites.add(new SiteItem("Facebook", "http://facebook.com", R.drawable.img_facebook));
        sites.add(new SiteItem("Instagram", "http://instagram.com", R.drawable.img_instagram));
        sites.add(new SiteItem("Twitter", "http://twitter.com", R.drawable.img_twitter));
        sites.add(new SiteItem("Google", "https://www.google.com", R.drawable.img_google));
        sites.add(new SiteItem("Vimeo", "http://vimeo.com", R.drawable.img_vimeo));
        sites.add(new SiteItem("Tumblr", "http://tumblr.com", R.drawable.img_tumblr));
        sites.add(new SiteItem("Metacafe", "http://metacafe.com", R.drawable.img_metacafe));
        sites.add(new SiteItem("Flickr", "https://www.flickr.com/search/?text=video&media=videos", R.drawable.img_flicker));
        sites.add(new SiteItem("Ted", "https://www.ted.com/#/", R.drawable.img_ted));
        sites.add(new SiteItem("TikTok", "https://www.tiktok.com/en/trending", R.drawable.img_tiktok));
    }

    /**
     * Inner class, so it reads the outer sites list, activity, progressDialog and
     * googleInterstitial directly.
     */
    class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.SiteViewHolder> {

        @Override
        public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.graphics_site, parent, false);
            return new SiteViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MainActivity.SiteAdapter.SiteViewHolder holder, final int position) {
            // Glide loads the drawable resource id from the SiteItem into the thumbnail view.
            Glide
                    .with(activity)
                    .load(sites.get(position).getIconRes())
                    .into(holder.thumbnail);

            holder.title.setText(sites.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /** Check network connectivity **/
                    if (ConnectivityReceiver.isNetworkAvailable()) {
                        progressDialog.show();

                        // Show the interstitial first if it is loaded
                        if (googleInterstitial.isLoaded()) {
                            googleInterstitial.show();
                            googleInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // Same reload as the drawer path, so the shared interstitial
                                    // is ready for the next tap.
                                    googleInterstitial.loadAd(new AdRequest
                                            .Builder()
                                            .addTestDevice("1E46532ED460E8D8451AD9317AD44581")
                                            .build());
                                    // Opened only after the ad closes; progressDialog stays up
                                    // until then.
                                    viewIntent = new Intent(activity, ViewActivity.class);
                                    viewIntent.putExtra("url", sites.get(position).getUrl());
                                    startActivity(viewIntent);
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                }
                            });
                        } else {
                            viewIntent = new Intent(activity, ViewActivity.class);
                            viewIntent.putExtra("url", sites.get(position).getUrl());
                            startActivity(viewIntent);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        AppUtils.showNoInternetDialog(activity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Matches the ten entries loadSites adds.
            return sites.size();
        }

        /**
         * Caches the thumbnail and title views once per inflated item so binding does not look
         * them up again.
         */
        class SiteViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            TextView title;

            SiteViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.img_thumb);
                title = itemView.findViewById(R.id.txt);
            }
        }
    }

    /**
     * Loads the Google banner in R.id.adView; every listener callback is empty, so success or
     * failure changes nothing on screen.
     */
    private void loadBannerAd() {
        // Google banner ad
        com.google.android.gms.ads.AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    /**
     * Builds a new exit dialog from a freshly inflated view on each call, so listeners and the
     * native ad belong to that dialog alone.
     */
    private void showExitDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.dialog_exit, null);

        final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // Not cancelable: back and outside taps do nothing, so only the cancel or exit button
        // closes it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(v);

        final androidx.appcompat.app.AlertDialog dialog = alertDialogBuilder.create();

        LinearLayout nativeContainer = v.findViewById(R.id.linear_native_container);

        SmileRating smileRating = v.findViewById(R.id.smile_rating);
        Button btn_cancel = v.findViewById(R.id.btn_cancel);
        Button btn_exit = v.findViewById(R.id.btn_exit);
        // Each call creates a new NativeAd. The one from an earlier dialog is destroyed first, and
        // onDestroy destroys the latest one.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(activity, getResources().getString(R.string.fb_native_id));
        AdLoader.loadNativeAd(activity, nativeContainer, nativeAd);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, which ends the app's screens.
                finishAffinity();
            }
        });

        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                // Values 0 to 2 only show a thank-you toast and 3 or 4 open the store page; any
                // other value does nothing, and the dialog stays open in every case.
                switch (smiley) {
                    case 0:
                    case 1:
                    case 2:
                        Toast.makeText(activity, "Thank you for Rating us", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                    case 4:
                        AppUtils.openPlayStore(activity);
                        break;
                }
            }
        });

        // create() returned a dialog above, so the show always runs.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Audience Network interstitial; the exit dialog follows when it is dismissed or fails.
     **/
    private void showInterstitialAd() {
        // A fresh interstitial is built on every back press. The exit dialog appears only after it
        // is dismissed or fails, so back always goes through an ad load first. The earlier one is
        // destroyed.
        if (audienceInterstitial != null) {
            audienceInterstitial.destroy();
        }
        audienceInterstitial = new InterstitialAd(this, getString(R.string.fb_intertitial_id));
        audienceInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showExitDialog();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showExitDialog();
            }


            @Override
            public void onAdLoaded(Ad ad) {
                // Shown as soon as it loads; progressDialog is not dismissed until the ad is
                // dismissed or errors.
                audienceInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Load the interstitial ad//
        audienceInterstitial.loadAd();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this screen directly: it shows
        // the wait dialog and then, via the interstitial callbacks, the exit dialog.
        progressDialog.show();
        showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        setListeners();

        loadBannerAd();

        // Load the interstitial ad//
        googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        googleInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        googleInterstitial.loadAd(new AdRequest
                .Builder()
                .addTestDevice("1E46532ED460E8D8451AD9317AD44581")
                .build());
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (audienceInterstitial != null) {
            audienceInterstitial.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
