/*
 * Holds the recovery screen's included bindings and views as public final fields, each assigned
 * once from the constructor arguments supplied by RecoveryBinding.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RecoveryBindingBase extends ViewDataBinding {
    public final RecoveryBottomBaseBinding bottomButtonLayout;
    public final LinearLayout filelistNullLayout;
    public final RecyclerView recoveryRecyclerView;
    public final SwipeRefreshLayout refreshList;
    public final TitleBarBaseBinding titleBar;
    // RecoveryRunnable reads the refresh layout as swipeRefreshLayout.
    public final SwipeRefreshLayout swipeRefreshLayout;

    public RecoveryBindingBase(Object bindingComponent, View view, int localFieldCount, RecoveryBottomBaseBinding bottomButtonLayout, LinearLayout filelistNullLayout, RecyclerView recoveryRecyclerView, SwipeRefreshLayout refreshList, TitleBarBaseBinding titleBar) {
        super(bindingComponent, view, localFieldCount);
        this.bottomButtonLayout = bottomButtonLayout;
        this.filelistNullLayout = filelistNullLayout;
        this.recoveryRecyclerView = recoveryRecyclerView;
        this.refreshList = refreshList;
        this.titleBar = titleBar;
        // Points at the same SwipeRefreshLayout as refreshList, so both fields reach the one view
        // from slot 3; no second view exists.
        this.swipeRefreshLayout = refreshList;
    }
}
