/*
 * Declares the main screen binding: it holds the drawer, navigation view, refresh layout, several
 * recyclers, the search bar and title bar bindings, and thirteen included drawer menu item
 * bindings. A concrete binding passes every view into the constructor, which stores a subset under
 * its own field names; two views are stored twice, under two names each.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.fentevex.zipmaster.widgets.RoundUserImageView;

public abstract class MainBindingBase extends ViewDataBinding {
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final RecyclerView navRecycler;

    /**
     * An included layout's binding, not a plain view.
     */
    @NonNull
    public final MainBottomBaseBinding toolbar;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RecyclerView favoritesRecycler;

    /**
     * menuItem1 to menuItem13 each hold one included drawer item binding and are filled strictly
     * by argument position.
     */
    @NonNull
    public final DrawerLayoutBaseBinding menuItem1;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem2;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem3;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem4;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem5;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem6;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem7;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem8;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem9;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem10;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem11;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem12;

    @NonNull
    public final DrawerLayoutBaseBinding menuItem13;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Holds the search bar's binding, which exposes its EditText as searchEdit.
     */
    @NonNull
    public final SearchBindingBase searchBar;

    /**
     * Set from the drawerHeader argument, not drawerFooter.
     */
    @NonNull
    public final RelativeLayout menuContainer;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * bottomButtonList is a TitleBarBaseBinding, the same type the favorites screen uses for its
     * title bar.
     */
    @NonNull
    public final TitleBarBaseBinding bottomButtonList;

    @NonNull
    public final RecyclerView recyclerView;

    // MainRunnable reads the drawer child and the refresh layout under these names.
    @NonNull
    public final NavigationView drawerContent;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Many parameters share a type, so swapped arguments still compile; a concrete binding must
     * pass them exactly in this order or fields point at the wrong views.
     */
    public MainBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                              DrawerLayout drawerLayout, RecyclerView menuRecycler, MainBottomBaseBinding toolbar,
                              RelativeLayout contentLayout, RecyclerView favoritesRecycler,
                              DrawerLayoutBaseBinding menuItem1, DrawerLayoutBaseBinding menuItem2,
                              DrawerLayoutBaseBinding menuItem3, DrawerLayoutBaseBinding menuItem4,
                              DrawerLayoutBaseBinding menuItem5, DrawerLayoutBaseBinding menuItem6,
                              DrawerLayoutBaseBinding menuItem7, DrawerLayoutBaseBinding menuItem8,
                              DrawerLayoutBaseBinding menuItem9, DrawerLayoutBaseBinding menuItem10,
                              DrawerLayoutBaseBinding menuItem11, DrawerLayoutBaseBinding menuItem12,
                              DrawerLayoutBaseBinding menuItem13, TextView menuText, LinearLayout bottomBar,
                              SearchBindingBase searchBar, RoundUserImageView smileImage,
                              RelativeLayout drawerFooter, TextView menuTextSubtitle, ImageView menuIcon,
                              Button menuButton, ImageView smileImage2, RelativeLayout drawerHeader,
                              TextView menuTextTitle, NavigationView navigationView,
                              SwipeRefreshLayout layoutRefresh, TitleBarBaseBinding bottomButtonList,
                              RecyclerView recyclerView) {
        // Passes the local field count to ViewDataBinding before any field is assigned; the fields
        // are final, so each is set exactly once here.
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        // Several fields take a different name from their parameter: menuRecycler becomes
        // navRecycler here, and menuText, drawerHeader and layoutRefresh below become titleText,
        // menuContainer and swipeRefresh.
        this.navRecycler = menuRecycler;
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
        this.favoritesRecycler = favoritesRecycler;
        this.menuItem1 = menuItem1;
        this.menuItem2 = menuItem2;
        this.menuItem3 = menuItem3;
        this.menuItem4 = menuItem4;
        this.menuItem5 = menuItem5;
        this.menuItem6 = menuItem6;
        this.menuItem7 = menuItem7;
        this.menuItem8 = menuItem8;
        this.menuItem9 = menuItem9;
        this.menuItem10 = menuItem10;
        this.menuItem11 = menuItem11;
        this.menuItem12 = menuItem12;
        this.menuItem13 = menuItem13;
        this.titleText = menuText;
        this.bottomBar = bottomBar;
        this.searchBar = searchBar;
        this.menuContainer = drawerHeader;
        this.navigationView = navigationView;
        this.swipeRefresh = layoutRefresh;
        this.bottomButtonList = bottomButtonList;
        this.recyclerView = recyclerView;
        // drawerContent and navigationView reference the same object, as do swipeRefreshLayout and
        // swipeRefresh, so changing state through either name affects the same view.
        this.drawerContent = navigationView;
        this.swipeRefreshLayout = layoutRefresh;
    }
}
