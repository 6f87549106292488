/*
 * Builds one grid cell in code as a vertical, centred column: a mark text, then a 32dp square
 * icon, then a 12sp title, with 8dp padding. bind fills the cell from a MoreServiceItem. Callers
 * keep the instance and add root to the grid, and bind can be called again on the same cell for
 * another item or another edit state.
 */
package com.garneren.business.moreservice.all;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.util.ResourceUtils;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.imageloader.ImageLoader;

/**
 * The cell of one service in the more-services grids: icon, name, and in edit mode a mark ("+" to
 * add, "−" to remove).
 */
class ServiceItemViews {

    final LinearLayout root;
    final ImageView icon;
    final TextView title;
    final TextView mark;

    ServiceItemViews(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = DensityUtils.dip2px(context, 8);
        root.setPadding(pad, pad, pad, pad);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mark = new TextView(context);
        mark.setTextColor(Color.parseColor("#1E88E5"));
        root.addView(mark);
        icon = new ImageView(context);
        int size = DensityUtils.dip2px(context, 32);
        root.addView(icon, new LinearLayout.LayoutParams(size, size));
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(12);
        root.addView(title);
    }

    /**
     * The icon is looked up in order: first an app drawable with the icon's name, then the icon as
     * an image address for ImageLoader, else the image is cleared, so a cell bound again keeps no
     * icon from its previous item.
     */
    void bind(MoreServiceItem item, boolean editMode, boolean selected) {
        title.setText(item.title);
        Integer resource = ResourceUtils.getDrawableId(root.getContext(), item.icon);
        if (resource != null) {
            icon.setImageResource(resource);
        } else if (item.icon != null) {
            ImageLoader.getInstance().display(item.icon, icon);
        } else {
            icon.setImageDrawable(null);
        }
        // Outside edit mode the mark is empty; in edit mode a selected item shows "−" (remove) and
        // any other item shows "+" (add).
        mark.setText(!editMode ? "" : selected ? "−" : "+");
    }
}
