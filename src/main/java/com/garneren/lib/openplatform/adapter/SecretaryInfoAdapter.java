/*
 * Lists SecretaryInfoResp entries as a title plus content. The content starts collapsed to two
 * ellipsized lines and can be expanded to fifteen lines. bindInfoItem chooses the line limit and
 * the arrow's visibility from each item's expanded flag. It also registers the arrow as a child
 * click target, so the owner's child-click handler can call markExpanded, which sets the flag and
 * redraws that one row.
 */
package com.garneren.lib.openplatform.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.openplatform.resp.SecretaryResp.SecretaryInfoResp;
import com.garneren.libopenplatform.R;

import java.util.List;

public class SecretaryInfoAdapter extends BaseQuickAdapter<SecretaryInfoResp, BaseViewHolder> {

  @Override
  protected void convert(BaseViewHolder helper, SecretaryInfoResp item) {
    bindInfoItem(helper, item);
  }

  public SecretaryInfoAdapter(List<SecretaryInfoResp> data) {
    super(R.layout.openplatform_item_data_secretary_info, data);
  }

  protected void bindInfoItem(BaseViewHolder helper, SecretaryInfoResp info) {
    helper.setText(R.id.tv_info_type, info.title);

    TextView tv_content = (TextView) helper.getView(R.id.tv_info_content);
    if (info.expanded) {
      // Once expanded, the row hides the arrow and nothing here sets expanded back to false, so
      // expansion is one-way.
      tv_content.setMaxLines(15);
      helper.setGone(R.id.iv_arrow, false);
    } else {
      // collapsed: the arrow is shown only for content longer than 45 characters
      tv_content.setMaxLines(2);
      tv_content.setEllipsize(TextUtils.TruncateAt.END);
      // A 46-character content gets the arrow, but one of exactly 45 does not. Content must not be
      // null here.
      if (info.content.length() > 45) {
        helper.setGone(R.id.iv_arrow, true);
      } else {
        helper.setGone(R.id.iv_arrow,false);
      }
    }

    tv_content.setText(info.content);

    helper.addOnClickListener(R.id.iv_arrow);
  }

  public void markExpanded(int position, SecretaryInfoResp info) {
    info.expanded = true;
    // Only the row at position is redrawn. The caller must pass the position where info actually
    // sits, since nothing checks that they match.
    notifyItemChanged(position, info);
  }
}
