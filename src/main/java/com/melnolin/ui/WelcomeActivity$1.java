/*
 * Guide page listener that closes the guide, clears page backgrounds and opens MelnoLinActivity
 * once the page index passes the guide image count.
 */
package com.melnolin.ui;

import android.content.Intent;
import android.view.View;

import com.melnolin.ui.uiview.WelcomViews;

class WelcomeActivity$1 implements WelcomViews.WelcomviewListener {
    final WelcomeActivity activity;

    WelcomeActivity$1(WelcomeActivity welcomeactivity) {
        activity = welcomeactivity;
    }

    @Override
    public void onPageSelected(int paramInt) {
        // With 3 guide images, only an index of 4 or more leaves the guide.
        if (paramInt > activity.guideImages.length) {
            activity.welcomeViews.setVisibility(View.GONE);
            int size = activity.welcomeViews.getChildCount();
            for (int i = 0; i < size; i++) {
                View v = activity.welcomeViews.getChildAt(i);
                // Dropping backgrounds releases the guide images before the activity finishes.
                v.setBackgroundDrawable(null);
            }

            Intent i = new Intent(activity, MelnoLinActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
