/*
 * Shows the splash layout for 3000 ms, then opens IntroActivity and finishes, so back from there
 * does not return to the splash.
 */
package com.renrano.allvideodownloadinstant.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.renrano.allvideodownloadinstant.R;

public class SplashActivity extends AppCompatActivity {

    private Activity activity;

    private void openIntroDelayed() {
        activity = SplashActivity.this;
        // Handler() binds to the main looper of onCreate's thread, so run() executes on the UI
        // thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(activity, IntroActivity.class));
                finish();
            }
        }, 3000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        openIntroDelayed();
    }
}
