/*
 * Hosts one Fragment per bottom-bar item and switches between them. A subclass calls init after
 * its content view is set: init resets the item list, lets initDisplayInfo fill it, builds a bar
 * view per item and then selects getDefaultTabIndex. switchFragment hides every other item's
 * Fragment by tag, creates or shows the chosen one, commits at once and recolors the bar. The bar
 * views and the item list are kept index for index, and currentIndex records the shown tab.
 */
package com.garneren.business.workspace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.workspace.content.HotseatDisplayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航的主页框架：子类在 initDisplayInfo 中填入各项，在 setContentView 之后调用 init。
 * Each tab's Fragment is created on its first selection, into getContentId(), tagged with its
 * simple class name; switching hides the shown tab and shows the chosen one. The bar in
 * getHotseatId() (a LinearLayout) gets one icon-and-title view per item.
 */
public abstract class BaseTabActivity extends FragmentActivity {

    protected List<HotseatDisplayItem> mHotseatDisplayInfos = new ArrayList<>();

    /**
     * Holds the bar views in the same order as mHotseatDisplayInfos; updateHotseat pairs them by
     * index.
     */
    private final List<View> tabViews = new ArrayList<>();
    /**
     * Stays -1 until the first switch, so onlyToTop can't match before any tab has been shown.
     */
    private int currentIndex = -1;

    protected abstract int getContentId();

    protected abstract int getHotseatId();

    protected abstract int getDefaultTabIndex();

    protected void init(Bundle savedInstanceState) {
        // Clearing first keeps a repeated init from adding the items twice.
        mHotseatDisplayInfos.clear();
        initDisplayInfo();
        buildHotseat();
        // Must run after buildHotseat: only updateHotseat, reached through switchFragment, sets
        // the icons and colors, so the bar shows no icons until this call.
        switchFragment(getDefaultTabIndex(), null, false, false);
    }

    /**
     * Fills mHotseatDisplayInfos; subclasses add their items after calling super.
     */
    protected void initDisplayInfo() {
    }

    /**
     * A tab was tapped.
     */
    public void onItemClick(int position) {
        switchFragment(position, null, false, false);
    }

    /**
     * Shows the tab at position. args go to a Fragment created now; dataReload creates the tab's
     * Fragment anew; onlyToTop leaves an already shown tab as it is.
     */
    protected void switchFragment(int position, Bundle args, boolean dataReload, boolean onlyToTop) {
        // An index outside the item list is ignored and nothing changes.
        if (position < 0 || position >= mHotseatDisplayInfos.size()) {
            return;
        }
        if (onlyToTop && position == currentIndex) {
            return;
        }
        HotseatDisplayItem item = mHotseatDisplayInfos.get(position);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding by tag reaches Fragments added in earlier switches and those the manager restored
        // after recreation; items never shown yet have no Fragment and are skipped.
        for (int i = 0; i < mHotseatDisplayInfos.size(); i++) {
            Fragment shown = manager.findFragmentByTag(tagOf(mHotseatDisplayInfos.get(i)));
            if (i != position && shown != null) {
                transaction.hide(shown);
            }
        }
        Fragment fragment = manager.findFragmentByTag(tagOf(item));
        // Removing and adding in one transaction gives the tab a fresh Fragment under the same
        // tag.
        if (fragment != null && dataReload) {
            transaction.remove(fragment);
            fragment = null;
        }
        if (fragment == null) {
            // Explicit args win over the item's own arguments and apply only when a Fragment is
            // created here; a Fragment that is found and shown keeps the arguments it was created
            // with.
            fragment = Fragment.instantiate(this, item.fragmentClass, args != null ? args : item.arguments);
            transaction.add(getContentId(), fragment, tagOf(item));
        } else {
            transaction.show(fragment);
        }
        // Commits synchronously, so the next switch finds the new Fragment by its tag; state loss
        // is allowed if this runs after the state was saved.
        transaction.commitNowAllowingStateLoss();
        currentIndex = position;
        updateHotseat();
    }

    /**
     * The tag is the part after the last dot, "a.b.HomeFragment" giving "HomeFragment", and a name
     * without a dot is used whole; items need distinct simple class names, since the tag is the
     * only key to their Fragments.
     */
    private static String tagOf(HotseatDisplayItem item) {
        String name = item.fragmentClass;
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private void buildHotseat() {
        ViewGroup hotseat = findViewById(getHotseatId());
        hotseat.removeAllViews();
        tabViews.clear();
        for (int i = 0; i < mHotseatDisplayInfos.size(); i++) {
            HotseatDisplayItem item = mHotseatDisplayInfos.get(i);
            LinearLayout tab = new LinearLayout(this);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(this);
            // 24 dp in pixels, truncated: at density 3.0 the icon is 72 by 72 px.
            int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
            // The icon must be child 0 and the title child 1, since updateHotseat reaches them by
            // those positions.
            tab.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView title = new TextView(this);
            title.setText(item.titleRes);
            title.setTextSize(11);
            tab.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar.
            hotseat.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
    }

    private void updateHotseat() {
        for (int i = 0; i < tabViews.size(); i++) {
            HotseatDisplayItem item = mHotseatDisplayInfos.get(i);
            boolean selected = i == currentIndex;
            LinearLayout tab = (LinearLayout) tabViews.get(i);
            tab.setSelected(selected);
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? item.iconSelRes : item.iconRes);
            ((TextView) tab.getChildAt(1)).setTextColor(getResources().getColor(
                    selected ? item.colorSelRes : item.colorRes));
        }
    }
}
