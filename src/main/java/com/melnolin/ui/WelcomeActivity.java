/*
 * Start-up screen that shows a splash layout and does its work on the first resume. When launched
 * with IS_GUIDE it shows the guide pages directly. Otherwise it sets up ConfigManager and network
 * monitoring and starts InitThread, which later opens the main screen or the guide. showGuide
 * replaces the splash with a WelcomViews pager filled with a guide layout and one view per image.
 */
package com.melnolin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.NetworkState;
import com.melnolin.ui.uiview.WelcomViews;

public class WelcomeActivity extends Activity {
    private boolean isGuide;
    /**
     * Package-private so WelcomeActivity$1 can read the image count and the pager.
     */
    int[] guideImages;
    WelcomViews welcomeViews;
    private FrameLayout splashLayout;


    static final String TAG =WelcomeActivity.class.getSimpleName();

    final void showGuide() {
        WelcomViews localWelcomviews = (WelcomViews) findViewById(R.id.welcome);
        welcomeViews = localWelcomviews;
        welcomeViews.setVisibility(View.VISIBLE);
        splashLayout.setVisibility(View.GONE);

        View localView = View.inflate(this, R.layout.guide, null);
        welcomeViews.addView(localView);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(guideImages[i]);
            welcomeViews.addView(iv);
        }

        welcomeViews.setListener(new WelcomeActivity$1(this));
    }

    protected void onActivityResult(int paramInt1, int paramInt2,
            Intent paramIntent) {
        // A cancelled result from any activity started from here closes this one as well.
        if (paramInt2 == RESULT_CANCELED) {
            finish();
        }

        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentView(R.layout.init);

        isGuide = getIntent().getBooleanExtra("IS_GUIDE", false);
        guideImages = new int[] { R.drawable.guide_image1,
                R.drawable.guide_image2, R.drawable.guide_image3 };

        FrameLayout slayout = (FrameLayout) findViewById(R.id.splash);
        splashLayout = slayout;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean started;

    protected void onResume() {
        super.onResume();
        // Runs once: a second resume (the screen coming back) must not open the main screen again.
        if (started) {
            return;
        }
        started = true;
        if (isGuide) {
            showGuide();
        } else {
            // ConfigManager is set up on this thread before InitThread starts and reads values
            // from it.
            ConfigManager.getInstance().init(this);
            NetworkState.getInstance().init(getApplicationContext());
            NetworkState.getInstance().registerReceiver();
            new WelcomeActivity$InitThread(this).start();
        }
    }

    protected void onStart() {
        super.onStart();
    }
}
