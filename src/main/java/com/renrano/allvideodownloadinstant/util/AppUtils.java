package com.renrano.allvideodownloadinstant.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * OK has no listener and only dismisses. MainActivityTest finds this dialog by "no internet"
     * in the message.
     */
    public static void showNoInternetDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("No Internet")
                .setMessage("There is no internet connection. Please connect and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /** Opens the app's page in the store app, or on the web when no store app is there. */
    public static void openPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // Without a store app this throws ActivityNotFoundException, and the catch opens the
            // web URL instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** Group 1 of the first match of regex in text, or "" when there is none. */
    public static String findFirstGroup(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // regex needs at least one group, because group(1) throws on a match without one.
        return matcher.find() ? matcher.group(1) : "";
    }
}
