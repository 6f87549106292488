/*
 * Card view with an icon over a background image, a title and a label row, whose child views the
 * binder reaches through getters. setIconBgLayout chooses between a packaged drawable and a loaded
 * image. setLabel toggles the label row and fills its text and margins.
 */
package com.garneren.business.workspace.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.glide.ImageLoader;
import com.garneren.lib.widget.tangram.BaseCardView;
import com.pingan.smt.R;

public class IconWithBgTextView extends BaseCardView {

    private ImageView iconView;
    private TextView mText;
    private LinearLayout labelLayout;
    private ImageView mIconBgView;
    private Context mContext;

    public IconWithBgTextView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.icon_with_bg_text_view, this);
        iconView = (ImageView) getViewById(com.garneren.business.workspace.R.id.iconView);
        mText = (TextView) getViewById(com.garneren.business.workspace.R.id.tv_name);
        labelLayout = (LinearLayout) getViewById(com.garneren.business.workspace.R.id.labelLayout);
        mIconBgView = (ImageView) getViewById(R.id.fl_icon_bg);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return mText;
    }

    public void setIconBgLayout(String drawable) {
        if (drawable != null && drawable.startsWith("res://")) {
            int resourceID = mContext.getResources().getIdentifier(drawable.replace("res://", ""),
                    "drawable", mContext.getPackageName());
            mIconBgView.setImageResource(resourceID);
        } else {
            // Any other value, null included, goes to the image loader, with ic_img_error_36
            // passed for both fallback images.
            ImageLoader.load(mContext, mIconBgView, drawable,
                    com.garneren.business.workspace.R.drawable.ic_img_error_36,
                    com.garneren.business.workspace.R.drawable.ic_img_error_36);
        }
    }

    public void setLabel(boolean labelVisible, String label, int[] labelMargin) {
        final int visible = labelVisible ? View.VISIBLE : View.GONE;
        // When labelVisible is false, the row is hidden with GONE and its text and margins are
        // left as they were.
        labelLayout.setVisibility(visible);
        if(labelVisible) {
            TextView mTextView = labelLayout.findViewById(com.garneren.business.workspace.R.id.textView);
            if (mTextView != null) {
                mTextView.setText(label);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
            if (labelMargin != null && labelMargin.length >= 4) {
                // labelMargin holds top, right, bottom and left, reordered here into setMargins'
                // left, top, right, bottom. For example, {4, 8, 12, 16} gives left 16, top 4,
                // right 8 and bottom 12; fewer than four values reset every margin to zero.
                layoutParams.setMargins(labelMargin[3], labelMargin[0], labelMargin[1], labelMargin[2]);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
    }
}
