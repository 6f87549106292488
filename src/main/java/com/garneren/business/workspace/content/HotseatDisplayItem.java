package com.garneren.business.workspace.content;

import android.os.Bundle;

/**
 * 底部导航栏（hotseat）的一项：页面的 Fragment 类名、标题、普通/选中两套图标和标题颜色。
 */
public class HotseatDisplayItem {

    /**
     * The only type there is: the tab shows a Fragment.
     */
    public static final int TYPE_FRAGMENT = 3;

    public final String classId;
    public final int type;
    public final String fragmentClass;
    public final int titleRes;
    public final int iconRes;
    public final int iconSelRes;
    public final int colorRes;
    public final int colorSelRes;
    /**
     * Arguments the tab's Fragment is created with; may be null.
     */
    public final Bundle arguments;
    /**
     * Address of the tab's page, for a tab that shows one; may be null.
     */
    public final String url;
    public final int index;

    public HotseatDisplayItem(String classId, int type, String fragmentClass, int titleRes,
                              int iconRes, int iconSelRes, int colorRes, int colorSelRes,
                              Bundle arguments, String url, int index) {
        this.classId = classId;
        this.type = type;
        this.fragmentClass = fragmentClass;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.iconSelRes = iconSelRes;
        this.colorRes = colorRes;
        this.colorSelRes = colorSelRes;
        this.arguments = arguments;
        this.url = url;
        this.index = index;
    }
}
