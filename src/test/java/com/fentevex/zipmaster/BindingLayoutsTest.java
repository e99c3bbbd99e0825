/*
 * Checks that each listed layout inflates through DataBindingUtil into its expected generated
 * binding class, and that the binding's fields reach the right views. The fields include those
 * nested inside the bindings of included layouts. Every inflation goes through one helper, which
 * also flushes pending bindings and checks that the root view maps back to the same binding. The
 * first test covers whole screens and one popup layout. The second inflates the included layouts
 * alone, so each must also work as a standalone binding.
 */
package com.fentevex.zipmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import binding.AppSettingsBinding;
import binding.CompressSettingsBinding;
import binding.DrawerLayoutBinding;
import binding.FavoritesBinding;
import binding.FavoritesBottomBinding;
import binding.ImagePreviewBinding;
import binding.MainBinding;
import binding.MainBottomBinding;
import binding.RecoveryBinding;
import binding.RecoveryBottomBinding;
import binding.SearchBinding;
import binding.SettingsBinding;
import binding.UnzipSettingsBinding;
import binding.TitleBarBinding;
import binding.WebBinding;

/** Each layout that DataBinderMapperImpl maps inflates through DataBindingUtil into its binding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {
    /**
     * Built again before each test from a themed context and shared by every inflate call in that
     * test.
     */
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // The test runs under a plain Application, so the context is wrapped in AppTheme to give
        // the inflated views the app's theme attributes.
        inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @SuppressWarnings("unchecked")
    private <T extends ViewDataBinding> T inflate(int layout, Class<T> type) {
        // A null parent with attachToRoot false returns the root detached, and the binding class
        // comes from whatever the mapper registered for this layout id.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
        // Fails here when the layout maps to a different binding class, before the cast below can
        // go wrong at the caller.
        assertTrue(type.isInstance(binding));
        // Flushing the pending bindings runs every binding expression now, so the next assertion
        // proves none stayed dirty after one pass.
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
        // The root view must be tagged with this binding; looking it up from the root has to give
        // back the same object, not a new one.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        return (T) binding;
    }

    /**
     * Each assertion walks a field chain such as an include binding and then its view, and
     * compares the view's id with the id the layout declares.
     */
    @Test
    public void screensBindTheirViewsAndIncludes() {
        MainBinding main = inflate(R.layout.activity_main, MainBinding.class);
        assertEquals(R.id.title_side_list, main.bottomButtonList.sideListButton.getId());
        assertEquals(R.id.serach_layout_edit, main.searchBar.searchEdit.getId());
        assertEquals(R.id.main_bottom_button_share_text, main.toolbar.shareText.getId());
        assertEquals(R.id.main_drawerlayout_layout, main.menuItem7.menuLayout.getId());
        assertNotNull(main.menuItem13.menuText);
        // Both fields name one view, so they must be the identical object rather than two separate
        // views.
        assertSame(main.navigationView, main.drawerContent);
        assertEquals(R.id.swipe_refresh_layout, main.swipeRefreshLayout.getId());

        FavoritesBinding favorites = inflate(R.layout.activity_favorites, FavoritesBinding.class);
        assertEquals(R.id.title_checkAll, favorites.titleBar.checkAllButton.getId());
        assertEquals(R.id.favorites_bottom_button_rename, favorites.bottomButtons.renameButton.getId());
        // The favorites bottom bar is hidden straight after inflation; edit mode is what shows it.
        assertEquals(View.GONE, favorites.bottomButtons.bottomLayout.getVisibility());

        RecoveryBinding recovery = inflate(R.layout.activity_recovery, RecoveryBinding.class);
        assertEquals(R.id.title_back, recovery.titleBar.titleBack.getId());
        assertEquals(R.id.recovery_bottom_button_cut, recovery.bottomButtonLayout.cutButton.getId());
        assertEquals(R.id.recovery_refresh_list, recovery.swipeRefreshLayout.getId());

        CompressSettingsBinding compress = inflate(R.layout.activity_set_compress, CompressSettingsBinding.class);
        assertEquals(R.id.fast_scroll_bar_switch, compress.fastScrollBarSwitch.getId());
        assertEquals(R.id.compress_deleteFile_title, compress.compressDeleteFileTitle.getId());
        assertEquals(R.id.title_sort, compress.titleBar.sortButton.getId());

        AppSettingsBinding settings = inflate(R.layout.activity_setting, AppSettingsBinding.class);
        assertEquals(R.id.file_set_layout, settings.fileSetLayout.getId());
        assertEquals(R.id.version_layout, settings.versionLayout.getId());
        assertEquals(R.id.title_edit, settings.titleBar.editButton.getId());

        UnzipSettingsBinding unzipSet = inflate(R.layout.activity_unzipset, UnzipSettingsBinding.class);
        assertEquals(R.id.filePath_zip_tv, unzipSet.filePathZipTv.getId());
        assertEquals(R.id.auto_switch, unzipSet.autoSwitch.getId());

        WebBinding web = inflate(R.layout.activity_web, WebBinding.class);
        assertEquals(R.id.web, web.webView.getId());
        assertEquals(R.id.title_title, web.layoutTitleBar.titleText.getId());

        ImagePreviewBinding image = inflate(R.layout.activity_image, ImagePreviewBinding.class);
        assertEquals(R.id.view_pager, image.viewPager.getId());
        assertEquals(R.id.mTvImageCount, image.imageCount.getId());

        // A popup layout, not an activity screen, but it maps to its own binding just the same.
        SettingsBinding zipPopup = inflate(R.layout.zip_setting_popupwindow, SettingsBinding.class);
        assertEquals(R.id.zip_setting_popupwindow_layout, zipPopup.settingsRoot.getId());
    }

    /**
     * Inflating an included layout on its own must give its own binding class, separate from the
     * screen bindings that embed it.
     */
    @Test
    public void includedLayoutsBindOnTheirOwn() {
        assertEquals(R.id.title_cancel_edit,
                inflate(R.layout.layout_title_bar, TitleBarBinding.class).titleCancelEdit.getId());
        assertEquals(R.id.serach_layout_edit,
                inflate(R.layout.search_layout, SearchBinding.class).searchEdit.getId());
        assertEquals(R.id.main_bottom_button_more,
                inflate(R.layout.main_bottom_button_layout, MainBottomBinding.class).moreButton.getId());
        assertEquals(R.id.main_drawerlayout_icon,
                inflate(R.layout.main_drawerlayout_linear, DrawerLayoutBinding.class).menuIcon.getId());
        assertEquals(R.id.favorites_bottom_button_cancelbookmark,
                inflate(R.layout.favorites_bottom_button_layout, FavoritesBottomBinding.class).cancelBookmarkButton.getId());
        assertEquals(R.id.recovery_bottom_button_layout,
                inflate(R.layout.recovery_bottom_button_layout, RecoveryBottomBinding.class).editLayout.getId());
    }
}
