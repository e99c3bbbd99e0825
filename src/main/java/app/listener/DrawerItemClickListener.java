/*
 * One click listener serves the main screen's drawer entries for recovery, favorites and settings,
 * and the action code given at construction picks the entry. Each click does three steps in a
 * fixed order. It logs a "main_side_list" analytics event that names the entry, then starts that
 * screen, then closes the start-side drawer. All three branches share this shape and differ only
 * in the event label and the target screen.
 */
package app.listener;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import binding.MainBindingBase;

import com.fentevex.zipmaster.activity.FavoritesActivity;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.activity.RecoveryActivity;
import com.fentevex.zipmaster.activity.SettingActivity;
import com.umeng.analytics.MobclickAgent;

public final class DrawerItemClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    /**
     * The activity's binding must be set before any click arrives, because every branch reads its
     * drawer layout.
     */
    public DrawerItemClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // Drawer entries: 0 opens recovery, 1 opens favorites, anything else opens settings.
    @Override
    public final void onClick(View it) {
        switch (action) {
            case 0: {
                MainActivity mainActivity = this.activity;

                // The event is logged with the activity as its context, before the new screen
                // starts.
                MobclickAgent.onEvent(mainActivity, "main_side_list", "Recovery");
                mainActivity.startActivity(new Intent(mainActivity, RecoveryActivity.class));
                MainBindingBase mainBindingBase = mainActivity.binding;
                // Gravity.START: the left-side drawer closes after the new screen
                // starts.
                mainBindingBase.drawerLayout.closeDrawer(Gravity.START);
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;

                MobclickAgent.onEvent(mainActivity, "main_side_list", "Favorites");
                mainActivity.startActivity(new Intent(mainActivity, FavoritesActivity.class));
                MainBindingBase mainBindingBase = mainActivity.binding;
                mainBindingBase.drawerLayout.closeDrawer(Gravity.START);
                return;
            }
            // Every code other than 0 and 1 lands here, so an unexpected action value opens
            // settings.
            default: {
                MainActivity mainActivity = this.activity;

                MobclickAgent.onEvent(mainActivity, "main_side_list", "Setting");
                mainActivity.startActivity(new Intent(mainActivity, SettingActivity.class));
                MainBindingBase mainBindingBase = mainActivity.binding;
                mainBindingBase.drawerLayout.closeDrawer(Gravity.START);
                return;
            }
        }
    }
}
