/*
 * A tabbed drop-down filter bar built as a vertical LinearLayout with three children: a 45dp tab
 * row, a 1px underline and a FrameLayout. The FrameLayout stacks the page content, a dimming mask
 * and a popup area. setupMenu must run before any tab is clicked, because it creates the tabs,
 * mask and popup container that the click and close logic use. A tab click opens the popup,
 * switches to another tab's popup or closes it, and recolours every tab. closeMenu hides the popup
 * and mask and resets the open tab. Tabs and dividers alternate in the tab row, so tab indices
 * used here are child positions that step by two.
 */
package com.garneren.business.search.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.search.R;
import com.garneren.lib.search.util.ScreenUtils;

import java.util.List;

public class DropDownMenu extends LinearLayout {
    /**
     * Child position in tabContainer of the open tab, or -1 when the menu is closed. Because
     * dividers sit between tabs, the value is always even: the second tab is 2.
     */
    private int selectedTab = -1;

    private int dividerColor = 0xffffffff;//分割线颜色
    private int selectedTextColor = 0xff27a5f9;//展开后的文字颜色
    private int unselectedTextColor = 0xff111111;//收起后的文字颜色
    private int maskColor = 0x88888888;//遮罩颜色
    /**
     * The default 14 is a pixel value, because it is the fallback for getDimensionPixelSize and is
     * applied with COMPLEX_UNIT_PX.
     */
    private int menuTextSize = 14;//menu中选项字体大小
    private int disableTextColor = 0xff111111;//不可点击后字体的颜色

    private int selectedIcon = R.drawable.search_down_unselected;//展开时的箭头图标
    private int unselectedIcon = R.drawable.search_down_selected;//收起时的箭头图标
    private int disableIcon = R.drawable.search_down_selected;//不可点击时的箭头图标

    /**
     * Fraction of screen height used for the popup area; 0.5 on a 1920px-tall screen gives 960px.
     */
    private float menuHeightPercent = 0.5f;//展开后的菜单占屏幕的高度比例

    /**
     * Children alternate tab item and divider: with three tabs, the tabs are at 0, 2 and 4 and the
     * dividers at 1 and 3.
     */
    private LinearLayout tabContainer;
    /**
     * Holds the content at index 0, the mask at 1 and the popup container at 2; later children
     * draw on top, so the mask covers the content and the popup sits above the mask.
     */
    private FrameLayout contentContainer;
    private FrameLayout popupContainer;
    private View maskView;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        // Each attribute falls back to the field's current value, so an attribute left out of the
        // XML keeps the initializer above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        int underlineColor = a.getColor(R.styleable.DropDownMenu_ddunderlineColor, 0xffcccccc);
        dividerColor = a.getColor(R.styleable.DropDownMenu_dddividerColor, dividerColor);
        selectedTextColor = a.getColor(R.styleable.DropDownMenu_ddtextSelectedColor, selectedTextColor);
        disableTextColor = a.getColor(R.styleable.DropDownMenu_ddtextDisableColor, disableTextColor);
        unselectedTextColor = a.getColor(R.styleable.DropDownMenu_ddtextUnselectedColor, unselectedTextColor);
        int menuBackgroundColor = a.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, 0xffffffff);
        maskColor = a.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
        menuTextSize = a.getDimensionPixelSize(R.styleable.DropDownMenu_ddmenuTextSize, menuTextSize);
        selectedIcon = a.getResourceId(R.styleable.DropDownMenu_ddmenuSelectedIcon, selectedIcon);
        unselectedIcon = a.getResourceId(R.styleable.DropDownMenu_ddmenuUnselectedIcon, unselectedIcon);
        disableIcon = a.getResourceId(R.styleable.DropDownMenu_ddmenuDisableIcon, disableIcon);
        menuHeightPercent = a.getFloat(R.styleable.DropDownMenu_ddmenuMenuHeightPercent, menuHeightPercent);

        a.recycle();

        //tab选项布局
        tabContainer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(45));
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setBackgroundColor(menuBackgroundColor);
        tabContainer.setLayoutParams(params);
        // The explicit indices fix the order: tab row, then underline, then content area.
        addView(tabContainer, 0);

        //tab分割线
        View underLine = new View(getContext());
        underLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        underLine.setBackgroundColor(underlineColor);
        addView(underLine, 1);

        //显示内容布局
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(contentContainer, 2);

    }

    /**
     * 初始化DropDownMenu
     */
    public void setupMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Each popup is matched to its tab by position, so a size mismatch throws before any view
        // is changed.
        if (tabTexts.size() != popupViews.size())
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        // Clearing the old tabs lets a repeated call rebuild the row instead of appending to it.
        if (tabContainer != null)
            tabContainer.removeAllViews();

        //init tab
        for (int i = 0; i < tabTexts.size(); i++) addTabItem(tabTexts, i);
        //init content
        contentContainer.addView(contentView, 0);

        //init mask
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        // A tap on the dimmed area outside the popup closes the menu.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The mask starts hidden and is shown only while a tab is open.
        contentContainer.addView(maskView, 1);
        maskView.setVisibility(GONE);

        //init popup
        if (contentContainer.getChildAt(2) != null) {
            contentContainer.removeViewAt(2);
        }
        popupContainer = new FrameLayout(getContext());
        // Popup height is the screen height in pixels times menuHeightPercent, truncated to an
        // int.
        popupContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenSize(getContext()).y * menuHeightPercent)));
        popupContainer.setVisibility(GONE);
        contentContainer.addView(popupContainer, 2);
        for (int i = 0; i < popupViews.size(); i++) {
            // All popup views are stacked in one FrameLayout; per-child visibility set in
            // onTabClicked decides which one shows.
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupContainer.addView(popupViews.get(i), i);
        }
    }

    /**
     * 初始化tab选项
     */
    private void addTabItem(List<String> tabTexts, final int i) {
        final LinearLayout tabItem = new LinearLayout(getContext());
        tabItem.setGravity(Gravity.CENTER);
        tabItem.setOrientation(HORIZONTAL);
        // Zero width with weight 1 gives every tab an equal share of the row.
        tabItem.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        tabItem.setPadding(dpToPx(5), dpToPx(12), dpToPx(5), dpToPx(12));

        TextView tabText = new TextView(getContext());
        tabText.setSingleLine();
        tabText.setEllipsize(TextUtils.TruncateAt.END);
        tabText.setGravity(Gravity.CENTER);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
        tabText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabText.setTextColor(unselectedTextColor);
        tabText.setText(tabTexts.get(i));

        ImageView tabIcon = new ImageView(getContext());
        LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayout.setMargins(ScreenUtils.dp2px(getContext(), 6f), 0, 0, 0);
        tabIcon.setLayoutParams(iconLayout);
        tabIcon.setImageResource(unselectedIcon);

        tabItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(tabItem);
            }
        });
        tabItem.addView(tabText);
        tabItem.addView(tabIcon);
        tabContainer.addView(tabItem);
        //添加分割线
        if (i < tabTexts.size() - 1) {
            View view = new View(getContext());
            // On a density-3 screen, 0.5dp is 1.5 plus 0.5, which gives a 2px divider.
            view.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(dividerColor);
            tabContainer.addView(view);
        }

    }

    //设置切换菜单选项文字
    public void setTabText(String text) {
        // Does nothing while no tab is open; otherwise uses a default limit of 5 characters.
        if (selectedTab != -1) {
            setTabTextWithLimit(text, selectedTab, 5);
        }
    }

    //设置切换菜单选项文字
    public void setSelectedTabText(int limit, String text) {
        if (selectedTab != -1) {
            setTabTextWithLimit(text, selectedTab, limit);
        }
    }

    /**
     * 设置固定某项tab的文字
     */
    public void setTabTextAt(String text, int index) {
        // index is a child position in tabContainer, so tab n is at 2n.
        setTabTextWithLimit(text, index, 5);
    }

    /**
     * 设置固定某项tab的文字和字符限制
     */
    public void setTabTextWithLimit(String text, int index, int limit) {
        try {
            String tempText = text;
            // With limit 5, "abcdefg" becomes "abcde...". A null text, an odd (divider) index or
            // an out-of-range index throws inside the try, and the label stays unchanged.
            if (text.length() > limit) {
                tempText = text.substring(0, limit) + "...";
            }
            ((TextView) ((LinearLayout) tabContainer.getChildAt(index)).getChildAt(0)).setText(tempText);
        } catch (Exception e) {
            //避免传入得索引超过TAB个数
        }
    }

    /**
     * 设置TAB可点击
     */
    public void setTabClickable(boolean isClick) {
        // Steps by two so that only tab items, not dividers, are changed.
        for (int i = 0; i < tabContainer.getChildCount(); i = i + 2) {
            View view = tabContainer.getChildAt(i);
            view.setClickable(isClick);
        }
    }

    /**
     * 设置TAB是否可用，不可用时显示不可用的颜色和图标并不可点击
     */
    public void setTabEnabled(boolean enabled, int index) {
        // An index that lands on a divider or past the end fails the cast or the lookup, and that
        // failure is swallowed.
        try {
            LinearLayout layout = (LinearLayout) tabContainer.getChildAt(index);
            ((TextView) layout.getChildAt(0)).setTextColor(enabled ? unselectedTextColor : disableTextColor);
            ((ImageView) layout.getChildAt(1)).setImageResource(enabled ? unselectedIcon : disableIcon);
            // A non-clickable tab no longer receives taps, so onTabClicked does not run for it.
            layout.setClickable(enabled);
        } catch (Exception e) {
            //避免传入得索引超过TAB个数
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Does nothing when the menu is already closed.
        if (selectedTab != -1) {
            LinearLayout tabItem = (LinearLayout) tabContainer.getChildAt(selectedTab);

            ((TextView) tabItem.getChildAt(0)).setTextColor(unselectedTextColor);
            ((ImageView) tabItem.getChildAt(1)).setImageResource(unselectedIcon);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.search_menu_out);
            // Hides the container and then attaches the out animation; the popup children keep
            // their own visibility, which the next click sets again.
            popupContainer.setVisibility(View.GONE);
            popupContainer.setAnimation(animation);

            Animation maskAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.search_mask_out);
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(maskAnimation);
            // The reset comes last so that selectedTab still points at the tab being recoloured
            // above.
            selectedTab = -1;
        }
    }

    /**
     * 单击tab
     */
    private void onTabClicked(View view) {

        System.out.println(selectedTab);
        // Visits every tab on each click, so that every tab other than the clicked one is reset
        // and has its popup hidden in the same pass.
        for (int i = 0; i < tabContainer.getChildCount(); i = i + 2) {
            if (view == tabContainer.getChildAt(i)) {
                // Tapping the open tab closes the menu; the loop then goes on to reset the
                // remaining tabs.
                if (selectedTab == i) {
                    closeMenu();
                } else {
                    // Opening from the closed state shows the container and mask with
                    // in-animations. Switching between tabs only changes which popup child is
                    // visible, because the container and mask are already showing.
                    if (selectedTab == -1) {
                        //展开popup
                        popupContainer.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.search_menu_in);
                        popupContainer.setAnimation(animation);
                        maskView.setVisibility(View.VISIBLE);
                        Animation maskAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.search_mask_in);
                        maskView.setAnimation(maskAnimation);
                        // i/2 turns a child position into a popup index: the tab at child 4 owns
                        // popup 2.
                        popupContainer.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {
                        //与上次展开的popup交换
                        popupContainer.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    }
                    selectedTab = i;

                    LinearLayout tabItem = (LinearLayout) tabContainer.getChildAt(i);
                    boolean isClickable = tabItem.isClickable();
                    TextView tab_text = (TextView) tabItem.getChildAt(0);
                    // The open tab takes the selected colour and icon, or the disabled ones if the
                    // tab is not clickable.
                    tab_text.setTextColor(isClickable ? selectedTextColor : disableTextColor);

                    ((ImageView) tabItem.getChildAt(1)).setImageResource(isClickable ? selectedIcon : disableIcon);
                }
            } else {
                LinearLayout tabItem = (LinearLayout) tabContainer.getChildAt(i);
                boolean isClickable = tabItem.isClickable();
                TextView tab_text = (TextView) tabItem.getChildAt(0);
                tab_text.setTextColor(isClickable ? unselectedTextColor : disableTextColor);
                ((ImageView) tabItem.getChildAt(1)).setImageResource(isClickable ? unselectedIcon : disableIcon);
                // Hiding every other tab's popup leaves at most one popup visible.
                popupContainer.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }
    }

    public int dpToPx(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 1.5
        // gives 2.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5);
    }

}
