/*
 * Style holders for keyboard views, kept as public nested classes inside a FrameLayout subclass
 * that adds nothing beyond its constructor. Each style's merge overlays another instance onto this
 * one in place. A field of the argument replaces the current value only when it differs from its
 * unset marker: -1 for ints, null for objects, false for booleans, and 21 for keyboardType. merge
 * returns this so calls can be chained, and a null argument leaves the style unchanged.
 */
package com.garneren.lib.keyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KeyboardBaseView extends FrameLayout {


    public KeyboardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Has no members; it only gives the style classes a common supertype.
     */
    public static class BaseStyle {

    }

    public static class TitleStyle extends BaseStyle {

        /**
         * -1 marks an unset resource id or size, and merge skips any -1 in the argument.
         */
        public int textColorRes = -1;
        public int backgroundRes = -1;
        public Drawable backgroundDrawable = null;

        public Drawable leftIconDrawable = null;
        public String titleText = null;
        public ColorStateList titleColors = null;
        public int titleSize = -1;
        public boolean boldTitle = false;
        public ColorStateList buttonColors = null;
        public Drawable buttonDrawable = null;
        public String buttonText = null;
        public ColorStateList buttonTextColors = null;
        public int buttonTextSizeRes = -1;

        /**
         * Applies each non-unset field of other in turn. For example, titleSize 14 stays 14 when
         * other has -1, and becomes 18 when other has 18.
         */
        public TitleStyle merge(TitleStyle other) {
            if (other == null) {
                return this;
            }
            if (other.textColorRes != -1) {
                textColorRes = other.textColorRes;
            }
            if (other.backgroundRes != -1) {
                backgroundRes = other.backgroundRes;
            }
            if (other.backgroundDrawable != null) {
                backgroundDrawable = other.backgroundDrawable;
            }
            if (other.leftIconDrawable != null) {
                leftIconDrawable = other.leftIconDrawable;
            }
            if (other.titleColors != null) {
                titleColors = other.titleColors;
            }
            if (other.titleText != null) {
                titleText = other.titleText;
            }
            if (other.titleSize != -1) {
                titleSize = other.titleSize;
            }
            // Booleans merge one way: true is copied in, but a false in other never turns a true
            // here back off.
            if (other.boldTitle) {
                boldTitle = other.boldTitle;
            }
            if (other.buttonColors != null) {
                buttonColors = other.buttonColors;
            }
            if (other.buttonDrawable != null) {
                buttonDrawable = other.buttonDrawable;
            }
            if (other.buttonText != null) {
                buttonText = other.buttonText;
            }
            if (other.buttonTextColors != null) {
                buttonTextColors = other.buttonTextColors;
            }
            if (other.buttonTextSizeRes != -1) {
                buttonTextSizeRes = other.buttonTextSizeRes;
            }
            return this;
        }
    }

    public static class KeyboardStyle extends BaseStyle {
        /**
         * 21 is both the default and the unset marker, so merge never copies an incoming
         * keyboardType of 21.
         */
        public int keyboardType = 21;
        public ColorStateList keyColors = null;
        public Drawable keyDrawable = null;
        public Drawable deleteDrawable = null;
        public boolean showShadow = false;

        public KeyboardStyle merge(KeyboardStyle other) {
            if (other == null) {
                return this;
            }
            if (other.keyboardType != 21) {
                keyboardType = other.keyboardType;
            }
            if (other.keyColors != null) {
                keyColors = other.keyColors;
            }
            if (other.keyDrawable != null) {
                keyDrawable = other.keyDrawable;
            }
            if (other.deleteDrawable != null) {
                deleteDrawable = other.deleteDrawable;
            }
            // Like boldTitle, showShadow can only be switched on by merge.
            if (other.showShadow) {
                showShadow = other.showShadow;
            }
            return this;
        }
    }

    public static class ButtonStyle extends BaseStyle {

        public ColorStateList textColors = null;
        public Drawable normalDrawable = null;
        public Drawable pressedDrawable = null;
        public Drawable disabledDrawable = null;
        public Drawable focusedDrawable = null;
        public Drawable selectorDrawable = null;

        /**
         * Non-null color lists and drawables are copied by reference, so after a merge both styles
         * point to the same objects.
         */
        public ButtonStyle merge(ButtonStyle other) {
            if (other == null) {
                return this;
            }
            if (other.textColors != null) {
                textColors = other.textColors;
            }
            if (other.normalDrawable != null) {
                normalDrawable = other.normalDrawable;
            }
            if (other.pressedDrawable != null) {
                pressedDrawable = other.pressedDrawable;
            }
            if (other.disabledDrawable != null) {
                disabledDrawable = other.disabledDrawable;
            }
            if (other.focusedDrawable != null) {
                focusedDrawable = other.focusedDrawable;
            }
            if (other.selectorDrawable != null) {
                selectorDrawable = other.selectorDrawable;
            }
            return this;
        }
    }
}
