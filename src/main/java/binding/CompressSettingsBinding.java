/*
 * Wraps the inflated compression settings layout in a data binding object. mapBindings fills a
 * 34-slot array: slot 0 is the root LinearLayout, slot 1 holds the included title bar binding, and
 * slots 2 to 33 are found by resource id through viewsById. The private constructor passes 33 of
 * those slots to CompressSettingsBindingBase, links the title bar and stores itself on the root
 * view. dirtyFlags is shared by three methods: invalidateAll sets it and requests a rebind,
 * executeBindings clears it and runs the title bar, and hasPendingBindings reads it before asking
 * the title bar.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CompressSettingsBinding extends CompressSettingsBindingBase {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsById;
    /**
     * Starts with every bit set and is replaced by 2 when the constructor calls invalidateAll;
     * each method here reads or writes it inside synchronized(this).
     */
    public long dirtyFlags = -1L;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(34);
        // Declares layout_title_bar as included inside slot 0, with its binding placed in slot 1;
        // both indexes must stay below 34, the count passed to mapBindings.
        includedLayouts.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{com.fentevex.zipmaster.R.layout.layout_title_bar});
        // Each of the 32 entries maps one resource id to a different slot from 2 to 33, so no two
        // views share a slot and none collides with the root or the title bar.
        viewsById = new SparseIntArray();
        viewsById.put(com.fentevex.zipmaster.R.id.scrollview, 2);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_password_layout, 3);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_password_tv, 4);
        viewsById.put(com.fentevex.zipmaster.R.id.show_hide_file_layout, 5);
        viewsById.put(com.fentevex.zipmaster.R.id.show_hide_file_switch, 6);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_video_relative, 7);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_video_switch, 8);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_music_relative, 9);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_music_switch, 10);
        viewsById.put(com.fentevex.zipmaster.R.id.relative_keep_playing, 11);
        viewsById.put(com.fentevex.zipmaster.R.id.text_keep_playing_status, 12);
        viewsById.put(com.fentevex.zipmaster.R.id.lock_screen_music_switch, 13);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_image_relative, 14);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_image_switch, 15);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_recovery_layout, 16);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_recovery_day, 17);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_share_zippass, 18);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_share_zippass_switch, 19);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_truncation_line_number, 20);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_truncation_line, 21);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_truncation_title, 22);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_truncation_layout, 23);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_truncation_mode, 24);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_deleteFile_title, 25);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_delete_layout, 26);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_delete_switch, 27);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_deleteFile_photo_title, 28);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_delete_photo_layout, 29);
        viewsById.put(com.fentevex.zipmaster.R.id.compress_delete_photo_switch, 30);
        viewsById.put(com.fentevex.zipmaster.R.id.fast_scroll_bar_title, 31);
        viewsById.put(com.fentevex.zipmaster.R.id.fast_scroll_bar_layout, 32);
        viewsById.put(com.fentevex.zipmaster.R.id.fast_scroll_bar_switch, 33);
    }

    public CompressSettingsBinding(DataBindingComponent bindingComponent, View view) {
        // The id map is passed along with the include table so views located only by resource id
        // also get slots.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 34, includedLayouts, viewsById));
    }

    // Receives the views and included bindings mapped once from the layout
    private CompressSettingsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow CompressSettingsBindingBase's parameter order, not slot order. For
        // example, compress_delete_switch is mapped to slot 27, and bindings[27] is the sixth view
        // argument, which the base stores in compressDeleteSwitch. Many arguments share the
        // Switch, TextView or RelativeLayout type, so a misplaced index of the same type compiles
        // but binds the wrong view.
        super(bindingComponent, view, 1, (TextView) bindings[28], (TextView) bindings[25], (RelativeLayout) bindings[26], (RelativeLayout) bindings[29], (Switch) bindings[30], (Switch) bindings[27], (RelativeLayout) bindings[14], (Switch) bindings[15], (RelativeLayout) bindings[9], (Switch) bindings[10], (RelativeLayout) bindings[3], (TextView) bindings[4], (TextView) bindings[17], (RelativeLayout) bindings[16], (RelativeLayout) bindings[18], (Switch) bindings[19], (RelativeLayout) bindings[23], (TextView) bindings[21], (RelativeLayout) bindings[20], (TextView) bindings[24], (TextView) bindings[22], (RelativeLayout) bindings[7], (Switch) bindings[8], (RelativeLayout) bindings[32], (Switch) bindings[33], (TextView) bindings[31], (Switch) bindings[13], (RelativeLayout) bindings[11], (ScrollView) bindings[2], (TitleBarBaseBinding) bindings[1], (RelativeLayout) bindings[5], (Switch) bindings[6], (TextView) bindings[12]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Links the included title bar to this binding only when it was mapped.
        ViewDataBinding binding = this.titleBar;
        if (binding != null) {
            setContainedBinding(binding);
        }

        // Stores this binding on the root view under the dataBinding id, where
        // DataBindingUtil.getBinding looks it up.
        view.setTag(com.fentevex.zipmaster.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Cleared under the lock before the title bar runs, so a later invalidateAll sets the
            // flags again rather than being lost.
            this.dirtyFlags = 0L;
        }

        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // With no flags of its own set, pending work is reported only if the included title bar
        // has some.
        return this.titleBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is 1 << 1, the bit just above the one local field slot passed to the superclass;
            // any nonzero value makes hasPendingBindings true until executeBindings runs.
            this.dirtyFlags = 2L;
        }

        this.titleBar.invalidateAll();
        // Invalidates the title bar first, so the rebind requested here covers both this binding
        // and its include.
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
