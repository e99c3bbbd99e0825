/*
 * Base activity that gives each screen an opaque white status bar and a black navigation bar
 * divider, and keeps the screen registered with ActivityCollector from onCreate until onDestroy.
 */
package app.listener;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.activity.ActivityCollector;

public class StatusBarActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent flag is cleared and system bar drawing is enabled first, because
        // setStatusBarColor has no effect without them.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getColor(R.color.white));
        getWindow().setNavigationBarDividerColor(getColor(R.color.black));
        // Every screen is known to ActivityCollector while it lives, so exiting can close them all.
        ActivityCollector.INSTANCE.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The screen is removed before super.onDestroy, so the collector stops holding it as it is
        // destroyed.
        ActivityCollector.INSTANCE.removeActivity(this);
        super.onDestroy();
    }
}
