package com.garneren.lib.widget.tangram;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.style.ImageStyle;
import com.garneren.lib.widget.tangram.style.TextStyle;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A cell that binds texts and images from its extras by key, with the styles the card's JSON gives
 * next to each value (TextStyle: key, keyColor, keyFontSize, keyBold, keyVisible; ImageStyle:
 * keyUrl, keyWidth, keyHeight, keyMargin, ...).
 */
public class BaseTextBinder<V extends View> extends BaseViewBinder<V> {

    /**
     * When true, an empty text or image falls back on the "key + Default" value of the extras.
     */
    protected boolean isDefaultDataEnable() {
        return false;
    }

    protected void setTextAndStyle(V view, TextView textView, String key) {
        TextStyle style = new TextStyle.TextStyleBuilder(extras, key).build();
        if (!style.isVisible()) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        String content = style.getContent();
        if (TextUtils.isEmpty(content) && isDefaultDataEnable()) {
            content = getString(extras, key + "Default");
        }
        textView.setText(content);
        textView.setTextColor(style.getColor());
        textView.setTextSize(style.getFontSize());
        textView.setTypeface(null, style.isBold() ? Typeface.BOLD : Typeface.NORMAL);
        textView.setMaxLines(style.getMaxLines());
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    protected void setImageAndStyle(V view, ImageView imageView, String key) {
        setImage(imageView, new ImageStyle.ImageStyleBuilder(extras, key).build());
    }

    /**
     * Applies visibility, size, margins ([top, right, bottom, left]) and scale type, then shows the
     * URL ("res://name" for a drawable), else the placeholder resource.
     */
    protected void setImage(ImageView imageView, ImageStyle style) {
        if (!style.isVisible()) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = style.getWidth();
            params.height = style.getHeight();
            int[] margin = style.getMargin();
            if (params instanceof ViewGroup.MarginLayoutParams && margin != null && margin.length >= 4) {
                ((ViewGroup.MarginLayoutParams) params).setMargins(margin[3], margin[0], margin[1], margin[2]);
            }
            imageView.setLayoutParams(params);
        }
        try {
            imageView.setScaleType(ImageView.ScaleType.valueOf(style.getScaleType()));
        } catch (IllegalArgumentException e) {
            // an unknown name keeps the view's scale type
        }
        if (imageView instanceof RoundedImageView) {
            ((RoundedImageView) imageView).setOval(style.isOval());
        }
        String url = style.getUrl();
        if (TextUtils.isEmpty(url) && isDefaultDataEnable()) {
            url = style.getDefaultValue();
        }
        if (!TextUtils.isEmpty(url)) {
            loadImage(imageView, url);
        } else if (style.getPlaceholderRes() != null) {
            imageView.setImageResource(style.getPlaceholderRes());
        }
    }
}
