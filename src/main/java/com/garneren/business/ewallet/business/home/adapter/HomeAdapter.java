/*
 * Binds HomeItem rows into the home screen's list. CommonAdapter supplies the layout inflation and
 * holder reuse: this adapter gives it the row layout and a holder factory, and bindItem copies
 * icon, text and icon background from the item into the holder's views. An item whose
 * itemBackground is above zero is drawn as a padded card with that drawable; any other row has its
 * padding and background reset.
 */
package com.garneren.business.ewallet.business.home.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.home.model.HomeItem;
import com.garneren.business.ewallet.widget.DensityUtils;
import com.garneren.lib.base.adapter.CommonAdapter;
import com.garneren.lib.base.adapter.CommonViewHolder;

import java.util.List;

public class HomeAdapter extends CommonAdapter<HomeItem, HomeAdapter.HomeViewHolder> {

  public HomeAdapter(Context context,
      List<HomeItem> dataList) {
    super(context, dataList);
  }

  @Override
  public int getLayoutId() {
    return R.layout.ewallet_home_adapter_item;
  }

  @Override
  public HomeViewHolder createViewHolder(View v) {
    return new HomeViewHolder(v);
  }

  /**
   * Converts through DensityUtils with the adapter's context, so 20 dp grows with screen density.
   */
  int dpToPx(int dp) {
    return DensityUtils.dp2px(context, dp);
  }

  @Override
  public void bindItem(HomeViewHolder holder, HomeItem item, int position) {
    holder.iconView.setImageResource(item.getIcon());
    holder.textView.setText(item.getText());
    holder.iconBgView.setImageResource(item.getIconBackground());
    // HomeItem defaults itemBackground to -1, so only rows that call setItemBackground take this
    // branch. The else branch must undo both padding and background, because a recycled holder may
    // last have shown the card row.
    if (item.getItemBackground() > 0) {
      holder.itemLayout.setPadding(0, dpToPx(20), 0, 0);
      holder.bgLayout.setBackgroundResource(item.getItemBackground());
    } else {
      holder.itemLayout.setPadding(0, 0, 0, 0);
      holder.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.ewallet_white));
      // View.setBackground exists only from API 16, so older devices clear the background through
      // setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        holder.bgLayout.setBackground(null);
      } else {
        holder.bgLayout.setBackgroundDrawable(null);
      }
    }
  }

  public static class HomeViewHolder extends CommonViewHolder {

    public View itemLayout;
    public View bgLayout;
    public ImageView iconView;
    public TextView textView;
    public ImageView iconBgView;

    /**
     * Looks up each child view once per holder, so bindItem does no view lookups when rows scroll.
     */
    private void initViews() {
      iconView = findViewById(R.id.ewallet_home_icon_iv);
      textView = findViewById(R.id.ewallet_home_text_tv);
      iconBgView = findViewById(R.id.ewallet_home_iconBg_iv);
      itemLayout = findViewById(R.id.ewallet_home_item_ll);
      bgLayout = findViewById(R.id.ewallet_home_bg_ll);
    }

    public HomeViewHolder(View v) {
      super(v);
      initViews();
    }
  }
}
