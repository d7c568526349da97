/*
 * Downloads one URL into a file of the app's external download folder on a background thread, with
 * progress shown in a notification. The constructor fixes the file name and builds the
 * notification. onPreExecute posts it as an ongoing, indeterminate bar, and doInBackground streams
 * the bytes and publishes whole percentages. onProgressUpdate redraws the bar on the main thread,
 * and onPostExecute swaps in a done or error state. Every step reuses one builder and one id, so
 * each notify replaces the last.
 */
package com.renrano.allvideodownloadinstant.task;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Saves a video into the download folder as "<title>.mp4", with a notification of the given id
 * that shows the progress and then whether it is done or failed.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String CHANNEL_ID = "downloads";

    private String url;
    private int id;
    private File file;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notification;

    public DownloadTask(Context context, int id, String title, String url) {
        this.id = id;
        this.url = url;
        // Characters not allowed in file names become underscores, so a title "a/b:c" gives
        // "a_b_c.mp4". A null or empty title with id 7 gives "video_7.mp4".
        String name = TextUtils.isEmpty(title) ? "video_" + id : title.replaceAll("[\\\\/:*?\"<>|]", "_");
        this.file = new File(getDownloadFolder(context), name + ".mp4");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 on, notifications need a channel. Low importance keeps the repeated
        // updates from making a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(file.getName());
    }

    /** The folder that downloads are saved in, and that DownloadActivity lists. */
    public static File getDownloadFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    @Override
    protected void onPreExecute() {
        notification.setContentText("Downloading").setOngoing(true).setProgress(100, 0, true);
        notificationManager.notify(id, notification.build());
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // getContentLength gives -1 when the server sends no length. The length > 0 check then
            // skips every update, and the bar stays indeterminate.
            int length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // A percent is published only when it grows, so there are at most about a
                    // hundred updates. done is a long, so done * 100 cannot overflow. For 300,000
                    // bytes, the first 8,192 give 2.
                    if (length > 0 && done * 100 / length > percent) {
                        percent = (int) (done * 100 / length);
                        publishProgress(percent);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            // The partly written file is removed, so a failed download leaves nothing for
            // DownloadActivity to list.
            file.delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        notification.setProgress(100, values[0], false);
        notificationManager.notify(id, notification.build());
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // Progress 0 of 0 removes the bar, and clearing ongoing lets the user dismiss the
        // notification.
        notification.setOngoing(false).setProgress(0, 0, false)
                .setSmallIcon(done ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_notify_error)
                .setContentText(done ? "Download complete" : "Download failed");
        notificationManager.notify(id, notification.build());
    }
}
