/*
 * Wraps the inflated main screen layout in a data binding object. mapBindings fills a 35-slot
 * array: slot 0 holds a DrawerLayout, slots 1 to 3 are containers for includes, slots 4 to 19 hold
 * sixteen included bindings, and slots 20 to 34 are views found by resource id. The private
 * constructor passes the slots to MainBindingBase, clears view tags, links each included binding
 * and stores itself on the root view. invalidateAll, executeBindings and hasPendingBindings each
 * act on this binding's dirtyFlags and then on all sixteen included bindings in one fixed order.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.fentevex.zipmaster.widgets.RoundUserImageView;

public class MainBinding extends MainBindingBase {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsById;
    /**
     * Starts with every bit set and becomes 65536 when the constructor calls invalidateAll; each
     * method here reads or writes it inside synchronized(this).
     */
    public long dirtyFlags = -1L;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(35);
        // Slot 1 is the container for the bottom button layout, whose binding goes to slot 6.
        includedLayouts.setIncludes(1, new String[]{"main_bottom_button_layout"}, new int[]{6}, new int[]{com.fentevex.zipmaster.R.layout.main_bottom_button_layout});
        // Slot 2 contains two includes; the name, slot and layout arrays are parallel, so
        // layout_title_bar goes to slot 4 and search_layout to slot 5.
        includedLayouts.setIncludes(2, new String[]{"layout_title_bar", "search_layout"}, new int[]{4, 5}, new int[]{com.fentevex.zipmaster.R.layout.layout_title_bar, com.fentevex.zipmaster.R.layout.search_layout});
        // The same drawer layout is listed thirteen times, once for each slot from 7 to 19, so
        // every drawer row is a separate inflated instance with its own binding; adding a row
        // means extending the name, slot and layout arrays together.
        includedLayouts.setIncludes(3, new String[]{"main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear", "main_drawerlayout_linear"}, new int[]{7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19}, new int[]{com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear, com.fentevex.zipmaster.R.layout.main_drawerlayout_linear});
        // Maps fifteen resource ids to slots 20 to 34, each slot used once and none overlapping
        // the include slots.
        viewsById = new SparseIntArray();
        viewsById.put(com.fentevex.zipmaster.R.id.horizontal_list_view, 20);
        viewsById.put(com.fentevex.zipmaster.R.id.swipe_refresh_layout, 21);
        viewsById.put(com.fentevex.zipmaster.R.id.vertical_list_view, 22);
        viewsById.put(com.fentevex.zipmaster.R.id.main_layout_button, 23);
        viewsById.put(com.fentevex.zipmaster.R.id.main_layout_filelist_null, 24);
        viewsById.put(com.fentevex.zipmaster.R.id.nav_view, 25);
        viewsById.put(com.fentevex.zipmaster.R.id.main_user_layout, 26);
        viewsById.put(com.fentevex.zipmaster.R.id.main_user_icon, 27);
        viewsById.put(com.fentevex.zipmaster.R.id.main_user_name, 28);
        viewsById.put(com.fentevex.zipmaster.R.id.main_user_next, 29);
        viewsById.put(com.fentevex.zipmaster.R.id.main_vip_layout, 30);
        viewsById.put(com.fentevex.zipmaster.R.id.main_vip_icon, 31);
        viewsById.put(com.fentevex.zipmaster.R.id.main_vip_text, 32);
        viewsById.put(com.fentevex.zipmaster.R.id.main_vip_button, 33);
        viewsById.put(com.fentevex.zipmaster.R.id.main_drawerlayout_recycler, 34);
    }

    public MainBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 35, includedLayouts, viewsById));
    }

    // Receives the views and included bindings mapped once from the layout
    private MainBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow MainBindingBase's parameter order. The thirteen drawer-row bindings are
        // passed from slots 14, 11, 16, 17, 10, 9, 7, 12, 19, 18, 8, 15 and 13 in that order, so
        // the row a given menu item field receives depends on argument position, not on slot
        // number. All thirteen share one type, so reordering them still compiles.
        super(bindingComponent, view, 16, (DrawerLayout) bindings[0], (RecyclerView) bindings[20], (MainBottomBaseBinding) bindings[6], (RelativeLayout) bindings[1], (RecyclerView) bindings[34], (DrawerLayoutBaseBinding) bindings[14], (DrawerLayoutBaseBinding) bindings[11], (DrawerLayoutBaseBinding) bindings[16], (DrawerLayoutBaseBinding) bindings[17], (DrawerLayoutBaseBinding) bindings[10], (DrawerLayoutBaseBinding) bindings[9], (DrawerLayoutBaseBinding) bindings[7], (DrawerLayoutBaseBinding) bindings[12], (DrawerLayoutBaseBinding) bindings[19], (DrawerLayoutBaseBinding) bindings[18], (DrawerLayoutBaseBinding) bindings[8], (DrawerLayoutBaseBinding) bindings[15], (DrawerLayoutBaseBinding) bindings[13], (TextView) bindings[23], (LinearLayout) bindings[24], (SearchBindingBase) bindings[5], (RoundUserImageView) bindings[27], (RelativeLayout) bindings[26], (TextView) bindings[28], (ImageView) bindings[29], (Button) bindings[33], (ImageView) bindings[31], (RelativeLayout) bindings[30], (TextView) bindings[32], (NavigationView) bindings[25], (SwipeRefreshLayout) bindings[21], (TitleBarBaseBinding) bindings[4], (RecyclerView) bindings[22]);

        // mapBindings located this view by its tag, so the tag is cleared once the view is held in
        // a field.
        this.drawerLayout.setTag(null);
        ViewDataBinding binding = this.toolbar;
        if (binding != null) {
            setContainedBinding(binding);
        }

        this.contentLayout.setTag(null);
        // Each included binding is linked only when non-null; all sixteen are linked here: the
        // toolbar, thirteen menu items, the search bar and the bottom buttons.
        binding = this.menuItem1;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem2;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem3;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem4;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem5;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem6;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem7;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem8;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem9;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem10;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem11;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem12;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.menuItem13;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.searchBar;
        if (binding != null) {
            setContainedBinding(binding);
        }

        ((LinearLayout) bindings[2]).setTag(null);
        ((LinearLayout) bindings[3]).setTag(null);
        binding = this.bottomButtonList;
        if (binding != null) {
            setContainedBinding(binding);
        }

        // Stores this binding on the root view under the dataBinding id, where
        // DataBindingUtil.getBinding looks it up.
        view.setTag(com.fentevex.zipmaster.R.id.dataBinding, this);
        // Runs after every include is linked, so the rebind requests the included bindings make
        // during invalidateAll are routed through this binding.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Cleared under the lock before the included bindings run, so an invalidateAll
            // arriving meanwhile sets the flag again rather than being erased.
            this.dirtyFlags = 0L;
        }

        // Runs the sixteen included bindings in the same order that invalidateAll and
        // hasPendingBindings use; this layout has nothing of its own to bind.
        executeBindingsOn(this.bottomButtonList);
        executeBindingsOn(this.searchBar);
        executeBindingsOn(this.toolbar);
        executeBindingsOn(this.menuItem7);
        executeBindingsOn(this.menuItem11);
        executeBindingsOn(this.menuItem6);
        executeBindingsOn(this.menuItem5);
        executeBindingsOn(this.menuItem2);
        executeBindingsOn(this.menuItem8);
        executeBindingsOn(this.menuItem13);
        executeBindingsOn(this.menuItem1);
        executeBindingsOn(this.menuItem12);
        executeBindingsOn(this.menuItem3);
        executeBindingsOn(this.menuItem4);
        executeBindingsOn(this.menuItem10);
        executeBindingsOn(this.menuItem9);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // Checks the included bindings in order and stops at the first one with pending work; if
        // searchBar reports pending, for example, toolbar and the menu items are never asked.
        if (this.bottomButtonList.hasPendingBindings()) {
            return true;
        } else if (this.searchBar.hasPendingBindings()) {
            return true;
        } else if (this.toolbar.hasPendingBindings()) {
            return true;
        } else if (this.menuItem7.hasPendingBindings()) {
            return true;
        } else if (this.menuItem11.hasPendingBindings()) {
            return true;
        } else if (this.menuItem6.hasPendingBindings()) {
            return true;
        } else if (this.menuItem5.hasPendingBindings()) {
            return true;
        } else if (this.menuItem2.hasPendingBindings()) {
            return true;
        } else if (this.menuItem8.hasPendingBindings()) {
            return true;
        } else if (this.menuItem13.hasPendingBindings()) {
            return true;
        } else if (this.menuItem1.hasPendingBindings()) {
            return true;
        } else if (this.menuItem12.hasPendingBindings()) {
            return true;
        } else if (this.menuItem3.hasPendingBindings()) {
            return true;
        } else if (this.menuItem4.hasPendingBindings()) {
            return true;
        } else if (this.menuItem10.hasPendingBindings()) {
            return true;
        } else {
            // Reached only when all fifteen earlier checks returned false, so menuItem9's answer
            // becomes the result.
            return this.menuItem9.hasPendingBindings();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 65536 is 1 << 16, the bit just above the sixteen local field slots passed to the
            // superclass; any nonzero value makes hasPendingBindings return true.
            this.dirtyFlags = 65536L;
        }

        // Every included binding is invalidated before requestRebind, so the next executeBindings
        // pass finds all of them marked.
        this.bottomButtonList.invalidateAll();
        this.searchBar.invalidateAll();
        this.toolbar.invalidateAll();
        this.menuItem7.invalidateAll();
        this.menuItem11.invalidateAll();
        this.menuItem6.invalidateAll();
        this.menuItem5.invalidateAll();
        this.menuItem2.invalidateAll();
        this.menuItem8.invalidateAll();
        this.menuItem13.invalidateAll();
        this.menuItem1.invalidateAll();
        this.menuItem12.invalidateAll();
        this.menuItem3.invalidateAll();
        this.menuItem4.invalidateAll();
        this.menuItem10.invalidateAll();
        this.menuItem9.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered.
        return false;
    }
}
