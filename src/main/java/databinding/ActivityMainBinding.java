/*
 * Holds the main screen's root, bottom navigation, separator, toolbar and pager, all passed in by
 * the caller instead of being looked up. Nothing is checked, so whatever the caller passes,
 * including null, becomes the field's value.
 */
package databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.galnefen.views.NonSwipeableViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The views of activity_main that MainActivity keeps.
 */
public final class ActivityMainBinding {
    public final RelativeLayout root;
    public final BottomNavigationView bottomNav;
    public final View navSeparator;
    public final Toolbar toolbar;
    public final NonSwipeableViewPager viewPager;

    /**
     * Each argument is stored in its field without a lookup or check, so the caller must pass each
     * view in its own slot.
     */
    public ActivityMainBinding(RelativeLayout root, BottomNavigationView bottomNav, View navSeparator, Toolbar toolbar, NonSwipeableViewPager viewPager) {
        this.root = root;
        this.bottomNav = bottomNav;
        this.navSeparator = navSeparator;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
