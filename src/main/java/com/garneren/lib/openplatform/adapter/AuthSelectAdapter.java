/*
 * Shows a RecyclerView list of ItemBean authorisation options as a single-choice selector. Each
 * bound row hides its title, subtitle or icon when that value is empty, and shows the check image
 * only when the item's selected flag is true. A tap on a row sets selected on that item and clears
 * it on every other item. It then passes the tapped item's id to the OnSelectListener and redraws
 * the whole list. The ItemBean list passed in is changed in place, so the caller's own objects
 * carry the current selection.
 */
package com.garneren.lib.openplatform.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.openplatform.bean.UserAuthContentBean.ItemBean;
import com.garneren.libopenplatform.R;

import java.util.List;

/**
 * Description:选择当前授权项
 */

public class AuthSelectAdapter extends RecyclerView.Adapter<AuthSelectAdapter.AuthSelectViewHolder> {

  /**
   * May be null; getItemCount then reports 0, so onBindViewHolder never reads it.
   */
  private List<ItemBean> items;
  private OnSelectListener listener;

  public AuthSelectAdapter(List<ItemBean> items) {
    this.items = items;
  }

  @Override
  public AuthSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.openplatform_item_auth_select, null);
    return new AuthSelectViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(AuthSelectViewHolder viewHolder, final int position) {
    ItemBean bean = items.get(position);

    if (TextUtils.isEmpty(bean.title)) {
      viewHolder.title.setVisibility(View.GONE);
    } else {
      viewHolder.title.setVisibility(View.VISIBLE);
      viewHolder.title.setText(bean.title);
    }

    if (TextUtils.isEmpty(bean.subtitle)) {
      viewHolder.subtitle.setVisibility(View.GONE);
    } else {
      viewHolder.subtitle.setVisibility(View.VISIBLE);
      viewHolder.subtitle.setText(bean.subtitle);
    }

    if (TextUtils.isEmpty(bean.iconUrl)) {
      viewHolder.icon.setVisibility(View.GONE);
    } else {
      viewHolder.icon.setVisibility(View.VISIBLE);
      HybridManager.getInstance().getInitConfig().getImageLoader()
          .loadImage(viewHolder.icon, bean.iconUrl);
    }

    if (bean.selected) {
      viewHolder.selectIcon.setImageResource(R.drawable.paschybrid_ic_collected);
    } else {
      // Resource id 0 clears the image. This is needed because a recycled holder may still show
      // the check mark of the row it was bound to before.
      viewHolder.selectIcon.setImageResource(0);
    }

    // With three items, positions 0 and 1 show a divider and position 2 hides it.
    if (position == items.size() - 1) {
      viewHolder.divider.setVisibility(View.GONE);
    } else {
      viewHolder.divider.setVisibility(View.VISIBLE);
    }

    // A new listener is set on every bind and captures this bind's position, which stays in effect
    // until the holder is bound again.
    viewHolder.root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // After any tap exactly one item is selected, even if the list started with several items
        // selected.
        for (int i = 0; i < items.size(); i++) {
          if (i == position) {
            items.get(i).selected = true;
            // The listener may be unset; the selection still changes and the list still redraws.
            if (listener != null) {
              listener.onItemSelected(items.get(i).id);
            }
          } else {
            items.get(i).selected = false;
          }
        }

        // A full refresh is used because the previously selected row may be anywhere in the list
        // and also needs its check mark cleared.
        notifyDataSetChanged();
      }
    });

  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public void setOnSelectListener(OnSelectListener listener) {
    this.listener = listener;
  }

  static class AuthSelectViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout root;
    ImageView icon;
    TextView title;
    TextView subtitle;
    ImageView selectIcon;
    View divider;

    public AuthSelectViewHolder(View itemView) {
      super(itemView);

      root = itemView.findViewById(R.id.open_auth_select_item_root);
      icon = itemView.findViewById(R.id.open_auth_select_item_icon);
      title = itemView.findViewById(R.id.open_auth_select_item_title);
      subtitle = itemView.findViewById(R.id.open_auth_select_item_subtitle);
      selectIcon = itemView.findViewById(R.id.open_auth_select_item_select);
      divider = itemView.findViewById(R.id.open_auth_select_item_split);
    }
  }

  public interface OnSelectListener {

    /**
     * Called only when a row is tapped, never on the first bind; it receives the tapped item's id.
     */
    void onItemSelected(String id);
  }
}
