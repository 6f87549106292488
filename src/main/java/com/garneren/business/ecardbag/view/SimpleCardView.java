/*
 * Builds a card in code, with no layout file: a frame whose lower layer is a center-cropped
 * background image and whose upper layer is a vertical column of white text. The department line
 * sits above a larger name line. setData fills both texts and picks the background: the default
 * drawable when the URL is empty, otherwise an ImageLoader load given the same drawable as
 * fallback.
 */
package com.garneren.business.ecardbag.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.bike.R;
import com.garneren.lib.imageloader.ImageLoader;

/**
 * A small card: its background image with the card name and the issuing department over it.
 */
public class SimpleCardView extends FrameLayout {

    private ImageView backgroundView;
    private TextView nameView;
    private TextView deptView;

    public SimpleCardView(Context context) {
        this(context, null);
    }

    public SimpleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new ImageView(context);
        // CENTER_CROP fills the whole card and crops any overflow, so an image of any aspect ratio
        // covers the background.
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The text column is added after the image, so it draws on top of it.
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px, and the cast drops
        // any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        texts.setPadding(padding, padding, padding, padding);
        deptView = new TextView(context);
        deptView.setTextColor(Color.WHITE);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        // This overload of setTextSize takes sp units, so the name scales with the user's font
        // setting.
        nameView.setTextSize(18);
        // The order of addView puts the department line above the name.
        texts.addView(deptView);
        texts.addView(nameView);
        addView(texts, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param imageUrl 背景图地址，为空时显示默认背景
     */
    public void setData(String name, String deptName, String imageUrl) {
        nameView.setText(name);
        deptView.setText(deptName);
        if (TextUtils.isEmpty(imageUrl)) {
            // A null or empty URL skips loading entirely and shows the bundled default.
            backgroundView.setImageResource(R.drawable.pasc_ecard_list_bg_default);
        } else {
            // The default drawable is passed for both extra image arguments, so the card shows
            // that image whenever the remote one is not displayed.
            ImageLoader.getInstance().displayWithError(imageUrl, backgroundView,
                    R.drawable.pasc_ecard_list_bg_default, R.drawable.pasc_ecard_list_bg_default);
        }
    }
}
