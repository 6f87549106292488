/*
 * Holds the settings PraiseDialogFragment reads while building its views: the image, title and
 * description, and for each of three buttons its text, background resource, text color and
 * visibility, plus the close, title and cancel flags. No setter or constructor is declared, so
 * from this code alone every field keeps its default of null, 0 or false. With those defaults the
 * fragment hides all three buttons, the close control and the title.
 */
package com.garneren.lib.widget.dialog.common;

public class PraiseParams {
    /**
     * Zero means no image; the fragment then hides the image view and uses the no-image margin
     * rules.
     */
    private int imageResId;
    private CharSequence title;
    private CharSequence desc;
    private CharSequence primaryText;
    private CharSequence secondaryText;
    private CharSequence tertiaryText;
    /**
     * Zero leaves the button's layout background in place.
     */
    private int primaryBgResId;
    private int secondaryBgResId;
    private int tertiaryBgResId;
    /**
     * These are color values passed straight to setTextColor, not resource ids, and 0 leaves the
     * layout color in place.
     */
    private int primaryTextColor;
    private int secondaryTextColor;
    private int tertiaryTextColor;


    /**
     * Each button is shown only when its flag is true; the fragment sets VISIBLE or GONE from
     * these on every build.
     */
    private boolean primaryVisible;
    private boolean secondaryVisible;
    private boolean tertiaryVisible;
    private boolean closeVisible;
    private boolean titleVisible;
    /**
     * Read in onStart and passed to Dialog.setCancelable.
     */
    private boolean cancelable;

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCloseVisible() {
        return closeVisible;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public int getImageResId() {
        return imageResId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDesc() {
        return desc;
    }


    public CharSequence getPrimaryText() {
        return primaryText;
    }


    public CharSequence getSecondaryText() {
        return secondaryText;
    }

    public CharSequence getTertiaryText() {
        return tertiaryText;
    }


    public  int getPrimaryBgResId() {
        return primaryBgResId;
    }

    public int getSecondaryBgResId() {
        return secondaryBgResId;
    }

    public int getTertiaryBgResId() {
        return tertiaryBgResId;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public int getTertiaryTextColor() {
        return tertiaryTextColor;
    }

    public boolean isPrimaryVisible() {
        return primaryVisible;
    }

    public boolean isSecondaryVisible() {
        return secondaryVisible;
    }

    public boolean isTertiaryVisible() {
        return tertiaryVisible;
    }
}
