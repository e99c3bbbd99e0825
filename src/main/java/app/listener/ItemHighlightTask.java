/*
 * Blinks one row of the main file list. An alpha animation fades the row's view between full and
 * 30% opacity, and AnimationBackgroundListener swaps the view's background while the animation
 * runs.
 */
package app.listener;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import binding.MainBindingBase;

import com.fentevex.zipmaster.activity.MainActivity;

public final class ItemHighlightTask implements Runnable {
    public final MainActivity activity;
    public final int position;

    public ItemHighlightTask(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        int itemPosition = this.position;

        MainBindingBase mainBindingBase = mainActivity.binding;
        View view = null;
        RecyclerView.LayoutManager layoutManager = mainBindingBase.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // findViewByPosition returns null for a row that is not laid out, for example one
            // scrolled off screen, and then nothing animates.
            view = layoutManager.findViewByPosition(itemPosition);
        }
        if (view != null) {
            // Any running animation on the view is cleared first, so a second highlight restarts
            // the blink.
            view.clearAnimation();
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.3F);
        // fillAfter is false, so the view goes back to full opacity after the last pass.
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setDuration(500L);
        alphaAnimation.setRepeatCount(3);
        // Mode 2 is Animation.REVERSE, so 3 repeats give four 500 ms passes (out, in, out, in),
        // about 2 seconds in all.
        alphaAnimation.setRepeatMode(2);
        Animation alpha = alphaAnimation;
        alpha.setAnimationListener(new AnimationBackgroundListener(view));
        if (view != null) {
            view.setAnimation(alpha);
        }
    }
}
