/*
 * Binds each pay-type row's icon, name, optional discount lines and selection state. Selectable
 * mode shows a check mark on enabled rows. Non-selectable mode shows an arrow instead. Disabled
 * rows lose their background and show a shade, and a disabled balance row gets a fixed shortfall
 * notice.
 */
package com.garneren.business.ewallet.business.pay.adapter;

import android.os.Build;
import android.widget.ImageView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.pay.model.response.PayTypeBean;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.lib.adapter.base.RecyclerAdapter;
import com.garneren.lib.adapter.base.RecyclerViewHolder;
import com.garneren.lib.glide.ImageLoader;

import java.util.List;

public class PayTypeAdapter extends RecyclerAdapter<PayTypeBean, RecyclerViewHolder> {

    /**
     * Starts at 0, so the first row appears checked until setSelection is called.
     */
    private int selectedIndex = 0;
    private boolean selectable;

    public PayTypeAdapter(List<PayTypeBean> data, boolean selectable) {
        super(R.layout.ewallet_type_list_item, data);
        this.selectable = selectable;
    }

    /**
     * Redraws every row so both the old and the new check marks update. An out-of-range index
     * leaves no row checked.
     */
    public void setSelection(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(RecyclerViewHolder helper, PayTypeBean item, int position) {
        ImageView img = helper.getView(R.id.ewallet_type_icon_iv);
        ImageLoader.loadImage(img.getContext(), img, item.icon, item.getIconRes(), item.getIconRes());
        // The check image is set even when hidden, so a recycled view never keeps another row's
        // mark.
        helper.setVisible(R.id.ewallet_pay_type_select_iv, selectable && !item.disable)
                .setVisible(R.id.ewallet_pay_type_arrow, !selectable)
                .setText(R.id.ewallet_pay_type_title_tv, item.getPayTypeName())
                .setImageResource(R.id.ewallet_pay_type_select_iv, selectedIndex == position ? R.drawable.ewallet_circle_check : R.drawable.ewallet_circle_uncheck);
        String title = null;
        String content = null;
        // The discount desc fills the first reminder line and its title fills the second. With no
        // discount, both stay null and hide.
        if(item.discountContext!=null){
            title = item.discountContext.desc;
            content = item.discountContext.title;
        }
        helper.setShown(R.id.ewallet_pay_type_remind, !StringUtils.isEmpty(title))
                .setShown(R.id.ewallet_pay_type_remind2, !StringUtils.isEmpty(content))
                .setText(R.id.ewallet_pay_type_remind, title)
                .setText(R.id.ewallet_pay_type_remind2, content)
                .setShown(R.id.ewallet_pay_type_subtitle_ll, !StringUtils.isEmpty(title) || !StringUtils.isEmpty(content))
                .setShown(R.id.ewallet_type_list_shade, item.disable);

        if (item.disable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                helper.itemView.setBackground(null);
            } else {
                helper.itemView.setBackgroundDrawable(null);
            }

            //单独处理余额不足的场景
            if ("BALANCE".equalsIgnoreCase(item.payType)) {
                // A null payType fails the match. For a balance row, these calls force the
                // reminder visible even without discount text and replace any discount desc.
                helper.setVisible(R.id.ewallet_pay_type_remind, true);
                helper.setVisible(R.id.ewallet_pay_type_subtitle_ll, true);
                helper.setText(R.id.ewallet_pay_type_remind, "钱包余额不足");
            }
        } else {
            // Rows are recycled, so a row once bound as disabled would otherwise keep its cleared
            // background.
            helper.itemView.setBackgroundResource(R.drawable.ewallet_btn_default_white_selector);
        }
    }
}
