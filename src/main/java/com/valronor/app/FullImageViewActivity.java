/*
 * Full-screen viewer that loads one image with Glide from the "img_full" URI extra. It animates
 * the image out of, and back into, the on-screen rectangle packed in the "position" extra. After
 * the image view's first pre-draw plus one short delay, the position animator enters from that
 * rectangle. Every animator update then sets the backdrop's alpha to the animation position, which
 * runs from 0 at the source rectangle to 1 at full screen. Back starts the exit, and the activity
 * finishes only when the exit reaches position 0. An Events "show_image" message is posted with
 * false on entry and true when the exit ends.
 */
package com.valronor.app;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.alexvasilkov.events.Events;
import com.alexvasilkov.gestures.animation.ViewPosition;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class FullImageViewActivity extends AppCompatActivity implements View.OnTouchListener, GestureDetector.OnGestureListener {
    GestureImageView img_fullscreen;


    GestureDetector mGestureDetector;
    /**
     * Measured in pixels and pixels per second, the units that MotionEvent coordinates and
     * GestureDetector fling velocities use.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    View background;

    private static final String EXTRA_POSITION = "position";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);
        img_fullscreen = findViewById(R.id.single_image_to);
        background = findViewById(R.id.single_image_to_back);
        mGestureDetector = new GestureDetector(this);
        // Kept hidden until the first animator update makes it visible, so it does not flash fully
        // opaque before the enter animation starts.
        background.setVisibility(View.INVISIBLE);

        String image_full = getIntent().getExtras().getString("img_full");
        Uri imgUri=Uri.parse(image_full);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);

        Glide.with(this)
                .load(imgUri)
                .apply(options)
                .into(img_fullscreen);

        img_fullscreen.getPositionAnimator().addPositionUpdateListener((position, isLeaving) -> {
            applyImageAnimationState(position, isLeaving);
        });


        runAfterImageDraw(() -> {
            // Only a fresh start animates. After recreation, savedInstanceState is non-null and
            // the image jumps straight to its place.
            enterFullImage(savedInstanceState == null);
            Events.create("show_image").param(false).post();
        });
        img_fullscreen.setOnTouchListener(this);

    }

    private void enterFullImage(boolean isAnimated) {
        ViewPosition position = ViewPosition.unpack(getIntent().getStringExtra(EXTRA_POSITION));
        img_fullscreen.getPositionAnimator().enter(position, isAnimated);
    }

    private void runAfterImageDraw(final Runnable runnable) {
        // The listener removes itself on its first call, so the runnable runs once, after layout
        // has given the image its size.
        img_fullscreen.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                img_fullscreen.getViewTreeObserver().removeOnPreDrawListener(this);
                runOnNextFrame(runnable);
                return true;
            }
        });
        img_fullscreen.invalidate(); // Starting pre-draw
    }

    private void applyImageAnimationState(float position, boolean isLeaving) {
        // Position 0 while leaving means the image is back at its source rectangle, so both views
        // hide and the screen closes.
        boolean isExitFinished = position == 0f && isLeaving;

        background.setAlpha(position);
        background.setVisibility(isExitFinished ? View.INVISIBLE : View.VISIBLE);
        img_fullscreen.setVisibility(isExitFinished ? View.INVISIBLE : View.VISIBLE);

        if (isExitFinished) {
            Events.create("show_image").param(true).post();
            img_fullscreen.getController().getSettings()
                    .disableBounds(); // Prevent scrolling image outside of screen

            // Reset the animator state before closing
            img_fullscreen.getPositionAnimator().setState(0f, false, false);
            // finish runs one frame later, and overridePendingTransition(0, 0) ensures no system
            // animation follows this one.
            runOnNextFrame(() -> {
                finish();
                overridePendingTransition(0, 0);
            });
        }
    }

    private void runOnNextFrame(Runnable runnable) {
        // 17 ms is about one frame at 60 frames per second.
        img_fullscreen.postDelayed(runnable, 17L);
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the GestureImageView still receives the touch for its own zoom and pan.
        mGestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
        Log.e("onFling: ",motionEvent.toString()+motionEvent1.toString());
        // Upward or downward flings of over 120 px at more than 200 px/s fall into these branches.
        // Every branch returns false, so a fling is only logged and never consumed.
        if (motionEvent.getY() - motionEvent1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
            return false;
        } else if (motionEvent1.getY() - motionEvent.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
            return false;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Ignores Back while an exit is already running, so repeated presses do not restart it.
        // The activity closes from applyImageAnimationState, not here.
        if (!img_fullscreen.getPositionAnimator().isLeaving()) {
            img_fullscreen.getPositionAnimator().exit(true);
        }
    }
}
