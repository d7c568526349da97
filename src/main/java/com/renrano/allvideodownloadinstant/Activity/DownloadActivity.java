/*
 * Lists every file in the folder that DownloadTask writes to, by name, and plays a tapped one in
 * an outside player. A list position indexes straight back into the File array read in onCreate,
 * so both must keep the same order. The array is not reread, so a file saved later shows only when
 * the screen is created again. Back replaces this screen with a new MainActivity.
 */
package com.renrano.allvideodownloadinstant.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.renrano.allvideodownloadinstant.R;
import com.renrano.allvideodownloadinstant.task.DownloadTask;

import java.io.File;
import java.util.ArrayList;

/** Lists the saved videos by file name; a tap plays one. Back leads to a new MainActivity. */
public class DownloadActivity extends AppCompatActivity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        activity = DownloadActivity.this;

        final File[] videos = DownloadTask.getDownloadFolder(activity).listFiles();
        ArrayList<String> names = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; the list then stays
        // empty, so no tap can reach the null array.
        if (videos != null) {
            for (File video : videos) {
                names.add(video.getName());
            }
        }

        ListView listView = findViewById(R.id.mListView);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The authority must match the provider's declared one, the package name plus
                // ".provider". The read grant below lets the player open the content URI without
                // any file access of its own.
                Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".provider", videos[position]);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
