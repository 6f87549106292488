/*
 * Binds bank cards into list rows. getLayoutId and createViewHolder supply the row layout and its
 * holder. bindItem casts each item to T and hands it to bindCard, which loads the logo, watermark
 * and background images through ImageLoader with local fallback drawables and fills the bank name,
 * card-type and card-number texts. A tap on the row root is forwarded to the optional
 * OnCardClickListener given through setListener.
 */
package com.garneren.business.ewallet.business.bankcard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.lib.base.adapter.CommonAdapter;
import com.garneren.lib.base.adapter.CommonViewHolder;
import com.garneren.lib.glide.ImageLoader;

import java.util.List;

public class BankCardListAdapter<T extends BankCardInfo> extends CommonAdapter {
    private OnCardClickListener listener;

    public BankCardListAdapter(Context context, List<T> data) {
        super(context, data);

    }

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ewallet_bankcard_list_item;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public interface OnCardClickListener {
        void onCardClick(BankCardInfo bankCardInfo);

    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, Object o, int pos) {
        // The cast is unchecked, and after erasure it only checks against BankCardInfo, so an item
        // of any other type fails here with ClassCastException.
        T bankcard = (T) o;
        bindCard((ViewHolder) viewHolder, bankcard, pos);

    }

    public void bindCard(ViewHolder viewHolder, final T cardInfo, int pos) {
        // The logo and the background always load, and each call passes the same drawable for both
        // fallbacks, so a null or broken URL still shows the default image.
        ImageLoader.loadImage(context, viewHolder.logoImage, cardInfo.getLogoUrl(), R.drawable.ewallet_ic_no_bank_card,
                R.drawable.ewallet_ic_no_bank_card);
        // The watermark is optional: an empty URL hides the view instead of showing a fallback.
        // VISIBLE is set explicitly in the other branch so a reused holder that last showed a card
        // without a watermark does not stay hidden.
        if (StringUtils.isEmpty(cardInfo.getWatermarkUrl())) {
            viewHolder.watermarkImage.setVisibility(View.GONE);
        } else {
            viewHolder.watermarkImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, viewHolder.watermarkImage, cardInfo.getWatermarkUrl(), R.drawable.ewallet_ic_bank_card_bg_logo,
                    R.drawable.ewallet_ic_bank_card_bg_logo);
        }
        ImageLoader.loadImage(context, viewHolder.bgImage, cardInfo.getBackgroundUrl(), R.drawable.ewallet_bg_no_bank_card,
                R.drawable.ewallet_bg_no_bank_card);

        viewHolder.nameText.setText(cardInfo.getBankName());
        viewHolder.typeText.setText(cardInfo.getCardTypeName());
        viewHolder.cardNoText.setText(cardInfo.getCardNo());
        // The listener field is read at click time, not at bind time, so setListener called after
        // binding still takes effect. While it is null, taps do nothing.
        viewHolder.cardRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardClick(cardInfo);
                }
            }
        });
    }

    /**
     * Looks up the row's child views once per holder in initViews, so bindCard only sets content
     * and does not search the view tree on each bind.
     */
    public static class ViewHolder extends CommonViewHolder {
        View cardRoot;
        ImageView bgImage;
        ImageView logoImage;
        TextView nameText;
        TextView typeText;
        TextView cardNoText;
        ImageView watermarkImage;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        void initViews() {
            cardRoot = findViewById(R.id.ewallet_card_root);
            bgImage = findViewById(R.id.ewallet_bank_list_item_bg);
            logoImage = findViewById(R.id.ewallet_bank_list_item_logo);
            nameText = findViewById(R.id.ewallet_bank_list_item_name);
            typeText = findViewById(R.id.ewallet_bank_list_item_type);
            cardNoText = findViewById(R.id.ewallet_bank_list_item_cardno);
            watermarkImage = findViewById(R.id.ewallet_bank_list_item_water_mark);
        }
    }
}
