/*
 * Keeps a view's background in step with an animation on it: the system bar color while the
 * animation runs and the settings item selector once it ends. Repeats change nothing.
 */
package app.listener;

import android.view.View;
import android.view.animation.Animation;

import com.fentevex.zipmaster.R;

public final class AnimationBackgroundListener implements Animation.AnimationListener {
    /**
     * May be null, and then every callback does nothing.
     */
    public final View view;

    public AnimationBackgroundListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        View view = this.view;
        if (view != null) {
            view.setBackgroundResource(R.color.system_bar_bg);
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view = this.view;
        if (view != null) {
            view.setBackgroundResource(R.drawable.selector_setting_item);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
