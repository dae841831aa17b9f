/*
 * Screen whose home view plays a shake animation when it is clicked or gains focus. A click
 * attaches a listener that vibrates for 200 ms as the shake starts and finishes the activity when
 * it ends. A focus change plays the same shake without that listener, so focus alone neither
 * vibrates nor closes the screen.
 */
package com.torrevio.mobile.spelling;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrevio.mobile.AnimationListenerAdapter;
import com.torrevio.mobile.activities.ViewElementsActivity;

public class BrowseActivity extends ViewElementsActivity {

    private View home;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        home = findViewById(R.id.home);
        // One listener is shared by every click. Each click loads a new Animation and attaches
        // this listener to it.
        final AnimationListenerAdapter shakeAnimationListener = new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationStart(Animation animation) {
               ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
            }
        };

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(BrowseActivity.this, R.anim.shake);
                animation.setAnimationListener(shakeAnimationListener);
                home.startAnimation(animation);
            }
        });

        home.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus shakes. Losing focus does nothing.
                if (hasFocus) {
                    Animation animation = AnimationUtils.loadAnimation(BrowseActivity.this, R.anim.shake);
                    home.startAnimation(animation);
                }
            }
        });
    }

}
