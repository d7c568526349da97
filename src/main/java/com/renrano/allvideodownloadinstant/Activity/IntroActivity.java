/*
 * Shows the intro layout and waits for its Start button. The button opens MainActivity and
 * finishes this screen, so Back from the main screen does not return here.
 */
package com.renrano.allvideodownloadinstant.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renrano.allvideodownloadinstant.R;

/** A short intro; its Start button opens MainActivity. */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntroActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
