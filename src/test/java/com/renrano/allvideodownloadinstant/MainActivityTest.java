/*
 * Robolectric tests of the main screen and the screens it leads to: the URL box, the site grid,
 * the drawer, the exit dialog and the privacy screen. Each test gets a new MainActivity through
 * the instance fields. Network state is switched by setting the shadow ConnectivityManager's
 * active network either to the startup one or to null, which is what ConnectivityReceiver reads.
 * Started activities are taken one by one from the shadow queue, and dialogs come from
 * ShadowDialog's latest one, so the assertions follow the order the actions run in.
 */
package com.renrano.allvideodownloadinstant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.renrano.allvideodownloadinstant.Activity.DownloadActivity;
import com.renrano.allvideodownloadinstant.Activity.MainActivity;
import com.renrano.allvideodownloadinstant.Activity.PrivacyActivity;
import com.renrano.allvideodownloadinstant.Activity.ViewActivity;
import com.renrano.allvideodownloadinstant.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.webkit.WebView;

/** J2 to J6 and the ads of those screens (J13). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORE = "market://details?id=com.renrano.allvideodownloadinstant";

    /**
     * JUnit makes a new instance for each test, so each test starts with its own created, started
     * and resumed MainActivity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();

    private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Robolectric's default active network, kept so that setOnline(true) can restore it after
     * going offline.
     */
    private final NetworkInfo online = connectivity.getActiveNetworkInfo();

    private void setOnline(boolean on) {
        shadowOf(connectivity).setActiveNetworkInfo(on ? online : null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches the message of AppUtils.showNoInternetDialog, whose text contains "no internet". If
     * a later dialog of another kind shows, this gives false.
     */
    private static boolean noInternetDialogShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing()
                && ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("no internet");
    }

    /**
     * Each call removes the intent it returns from the queue, and gives null when nothing more was
     * started.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void typedUrlOpensViewActivity() {
        EditText search = main.findViewById(R.id.edt_search);
        View button = main.findViewById(R.id.img_Search);

        // An empty box shows a toast and starts nothing.
        button.performClick();
        assertEquals("Please copy URL", ShadowToast.getTextOfLatestToast());

        search.setText("https://example.com/watch");
        setOnline(false);
        button.performClick();
        // Offline, the check stops the action before it navigates, so the screen is not finished.
        assertTrue(noInternetDialogShows());
        assertFalse(main.isFinishing());

        setOnline(true);
        button.performClick();
        // Online, the typed text goes out as the "url" extra and the main screen finishes.
        Intent intent = started();
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/watch", intent.getStringExtra("url"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void siteGridShowsTenSitesAndOpensOne() {
        RecyclerView grid = main.findViewById(R.id.mRecyclerView);
        // Idling lets the grid lay out; before that, findViewHolderForAdapterPosition gives null.
        idle();
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Position 4 in the three-column grid is the middle cell of the second row, expected to be
        // Vimeo.
        RecyclerView.ViewHolder vimeo = grid.findViewHolderForAdapterPosition(4);
        assertEquals("Vimeo", ((TextView) vimeo.itemView.findViewById(R.id.txt)).getText().toString());
        assertNotNull(((ImageView) vimeo.itemView.findViewById(R.id.img_thumb)).getDrawable());

        vimeo.itemView.performClick();
        Intent intent = started();
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://vimeo.com", intent.getStringExtra("url"));

        // The same cell tapped offline shows the dialog instead.
        setOnline(false);
        vimeo.itemView.performClick();
        assertTrue(noInternetDialogShows());
    }

    @Test
    public void drawerItemsRateShareOpenPrivacyAndDownloads() {
        android.view.Menu menu = ((NavigationView) main.findViewById(R.id.mNavigationView)).getMenu();

        menu.performIdentifierAction(R.id.drawer_rate, 0);
        assertEquals(STORE, started().getDataString());
        String web = "https://play.google.com/store/apps/details?id=com.renrano.allvideodownloadinstant";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // Only the web store link resolves, to a fake browser. With activity checking on, starting
        // the market link throws ActivityNotFoundException, so openPlayStore falls back to the web
        // link.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.performIdentifierAction(R.id.drawer_rate, 0);
        assertEquals(web, started().getDataString());
        // Checking is turned off again, so later starts need no resolvers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        menu.performIdentifierAction(R.id.drawer_share, 0);
        // The share item starts a chooser, and the send intent holding the app link sits inside it
        // under EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.renrano.allvideodownloadinstant"));

        menu.performIdentifierAction(R.id.drawer_privacy, 0);
        assertEquals(PrivacyActivity.class.getName(), started().getComponent().getClassName());

        // The downloads item also needs the network, and finishes the main screen only when
        // online.
        setOnline(false);
        menu.performIdentifierAction(R.id.drawer_download, 0);
        assertTrue(noInternetDialogShows());
        assertFalse(main.isFinishing());

        setOnline(true);
        menu.performIdentifierAction(R.id.drawer_download, 0);
        assertEquals(DownloadActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Back: the progress dialog, the interstitial's no fill, then the exit dialog. */
    private AlertDialog pressBack() {
        main.onBackPressed();
        // The progress dialog shows at once. Idling runs the queued main-thread work that hides it
        // and shows the exit dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idle();
        assertFalse(progress.isShowing());
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        return exit;
    }

    private static void tapSmiley(AlertDialog exit, int smiley) {
        View rating = exit.findViewById(R.id.smile_rating);
        // The test treats the 500-pixel-wide rating view as one 100-pixel strip per smiley and
        // touches the middle of one strip. Smiley 4 gives x = 450, y = 50.
        rating.layout(0, 0, 500, 100);
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, smiley * 100 + 50, 50, 0));
    }

    @Test
    public void backShowsExitDialogWithRatingCancelAndExit() {
        AlertDialog exit = pressBack();
        // No native ad loads in the test, so the dialog's ad container stays empty.
        assertEquals(0, ((android.view.ViewGroup) exit.findViewById(R.id.linear_native_container)).getChildCount());
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        // Cancel only closes the dialog; the activity keeps running.
        assertFalse(main.isFinishing());

        exit = pressBack();
        // A low rating, at index 1, only thanks the user; index 4 opens the store page.
        tapSmiley(exit, 1);
        assertEquals("Thank you for Rating us", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started());
        tapSmiley(exit, 4);
        assertEquals(STORE, started().getDataString());

        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
        controller.destroy();
    }

    @Test
    public void privacyScreenLoadsPolicyAndGoesBackToNewMain() {
        ActivityController<PrivacyActivity> privacyController = Robolectric.buildActivity(PrivacyActivity.class).setup();
        PrivacyActivity privacy = privacyController.get();
        Toolbar toolbar = privacy.findViewById(R.id.mToolbar);
        assertEquals(privacy.getString(R.string.drawer_privacy), toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());

        WebView webView = privacy.findViewById(R.id.mWebView);
        assertEquals("https://policy.example/privacy.html", shadowOf(webView).getLastLoadedUrl());
        View bar = privacy.findViewById(R.id.mProgressbar);
        // The chrome client's progress drives the bar: shown at 50, hidden at 100.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());

        idle();
        assertEquals(0, ((android.view.ViewGroup) privacy.findViewById(R.id.native_banner_ad_container)).getChildCount());

        // The toolbar's navigation icon is its ImageButton child, and clicking it is how the test
        // presses Up.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Going up opens a new MainActivity and finishes the privacy screen.
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        privacyController.destroy();
    }

    @Test
    public void findFirstGroupIsEmptyWithoutMatch() {
        // No match gives an empty string rather than null.
        assertEquals("", AppUtils.findFirstGroup("no url here", "(http\\S+)"));
    }
}
