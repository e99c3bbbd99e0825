/*
 * Resolves data binding objects for inflated views. getDataBinder turns a layout resource id into
 * a local index through layoutIdMap, checks that the root view's tag equals that layout's
 * "layout/<name>_0" string, and builds the matching binding class. getLayoutId goes the other way,
 * from a tag string to a layout id, through the table in InnerLayoutIdLookup. collectDependencies
 * returns the library's base adapters mapper as this mapper's one dependency. Both tables and the
 * switch must list the same fifteen layouts under the same names.
 */
package com.fentevex.zipmaster;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

/**
 * Maps framework layout resource ids to binding classes for this module.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource ids, values are local indexes 1 to 15 used by the switch in getDataBinder;
   * SparseIntArray.get returns 0 for an unknown id, so 0 must stay unused as an index.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(15);

  static {
    // Each index here must match a case in getDataBinder. For example, activity_web is put at 8,
    // so case 8 checks for the tag "layout/activity_web_0" and builds WebBinding.
    layoutIdMap.put(R.layout.activity_favorites, 1);
    layoutIdMap.put(R.layout.activity_image, 2);
    layoutIdMap.put(R.layout.activity_main, 3);
    layoutIdMap.put(R.layout.activity_recovery, 4);
    layoutIdMap.put(R.layout.activity_set_compress, 5);
    layoutIdMap.put(R.layout.activity_setting, 6);
    layoutIdMap.put(R.layout.activity_unzipset, 7);
    layoutIdMap.put(R.layout.activity_web, 8);
    layoutIdMap.put(R.layout.favorites_bottom_button_layout, 9);
    layoutIdMap.put(R.layout.layout_title_bar, 10);
    layoutIdMap.put(R.layout.main_bottom_button_layout, 11);
    layoutIdMap.put(R.layout.main_drawerlayout_linear, 12);
    layoutIdMap.put(R.layout.recovery_bottom_button_layout, 13);
    layoutIdMap.put(R.layout.search_layout, 14);
    layoutIdMap.put(R.layout.zip_setting_popupwindow, 15);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Three outcomes are possible. A layout id missing from layoutIdMap returns null. A known id
   * whose root view has no tag throws RuntimeException. A known id whose tag differs from the
   * expected string throws IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    // For R.layout.activity_main this yields 3, which selects the MainBinding case; an unknown id
    // yields 0 and skips the block.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is tested with equals on a string literal, so a tag that is not a String never
      // matches and ends in the IllegalArgumentException of its case.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a new binding or throws; none falls through to the next case.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_favorites_0".equals(tag)) {
            return new FavoritesBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_favorites is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_image_0".equals(tag)) {
            return new ImagePreviewBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_image is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_main_0".equals(tag)) {
            return new MainBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_recovery_0".equals(tag)) {
            return new RecoveryBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_recovery is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_set_compress_0".equals(tag)) {
            return new CompressSettingsBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_compress is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new AppSettingsBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_unzipset_0".equals(tag)) {
            return new UnzipSettingsBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_unzipset is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_web_0".equals(tag)) {
            return new WebBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/favorites_bottom_button_layout_0".equals(tag)) {
            return new FavoritesBottomBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for favorites_bottom_button_layout is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/layout_title_bar_0".equals(tag)) {
            return new TitleBarBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_bar is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/main_bottom_button_layout_0".equals(tag)) {
            return new MainBottomBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for main_bottom_button_layout is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/main_drawerlayout_linear_0".equals(tag)) {
            return new DrawerLayoutBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for main_drawerlayout_linear is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/recovery_bottom_button_layout_0".equals(tag)) {
            return new RecoveryBottomBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for recovery_bottom_button_layout is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/search_layout_0".equals(tag)) {
            return new SearchBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for search_layout is invalid. Received: " + tag);
        }
        // The layout zip_setting_popupwindow builds SettingsBinding, while activity_setting in
        // case 6 builds AppSettingsBinding, so the class names do not follow the layout names.
        case  15: {
          if ("layout/zip_setting_popupwindow_0".equals(tag)) {
            return new SettingsBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for zip_setting_popupwindow is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutIdMap has no entry for the id (get returned 0), so this mapper claims no
    // binding for that layout.
    return null;
  }

  /**
   * A null or empty array returns null at once. For a known layout only views[0] is inspected, and
   * a missing tag there throws. Every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout id for a root tag "layout/<name>_0", or 0 for a tag this module does not own.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 here, the same answer as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // The first call loads InnerLayoutIdLookup and runs its static block once. For example,
    // "layout/search_layout_0" gives R.layout.search_layout, while "layout/search_layout_1" gives
    // null and so 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing; an unknown tag would otherwise throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The name of a BR id; the layouts declare no variables, so only the always present "_all" (0).
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Any other id returns null.
    return localId == 0 ? "_all" : null;
  }

  /**
   * Keeping the table in a nested class means the HashMap is built only when getLayoutId first
   * touches it, not when the mapper class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same root tag strings that getDataBinder compares against. Renaming a layout
     * means changing this entry, its layoutIdMap entry and its switch case together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_favorites_0", R.layout.activity_favorites);
      sKeys.put("layout/activity_image_0", R.layout.activity_image);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_recovery_0", R.layout.activity_recovery);
      sKeys.put("layout/activity_set_compress_0", R.layout.activity_set_compress);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_unzipset_0", R.layout.activity_unzipset);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/favorites_bottom_button_layout_0", R.layout.favorites_bottom_button_layout);
      sKeys.put("layout/layout_title_bar_0", R.layout.layout_title_bar);
      sKeys.put("layout/main_bottom_button_layout_0", R.layout.main_bottom_button_layout);
      sKeys.put("layout/main_drawerlayout_linear_0", R.layout.main_drawerlayout_linear);
      sKeys.put("layout/recovery_bottom_button_layout_0", R.layout.recovery_bottom_button_layout);
      sKeys.put("layout/search_layout_0", R.layout.search_layout);
      sKeys.put("layout/zip_setting_popupwindow_0", R.layout.zip_setting_popupwindow);
    }
  }
}
