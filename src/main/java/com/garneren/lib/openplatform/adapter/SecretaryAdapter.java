/*
 * Binds each DataItemResp into the openplatform_item_data_secretary row. convert passes every item
 * to bindDataItem, which sets the name and authInfo text and loads iconUrl through the image
 * loader held by HybridManager's init config.
 */
package com.garneren.lib.openplatform.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.openplatform.resp.DataItemResp;
import com.garneren.libopenplatform.R;

import java.util.List;

public class SecretaryAdapter extends BaseQuickAdapter<DataItemResp, BaseViewHolder> {

  @Override
  protected void convert(BaseViewHolder helper, DataItemResp item) {
    bindDataItem(helper, item);
  }

  public SecretaryAdapter(List<DataItemResp> data) {
    super(R.layout.openplatform_item_data_secretary, data);
  }

  /**
   * Unlike AuthSelectAdapter, nothing here hides views for empty values; title, authInfo and
   * iconUrl are passed on as they are.
   */
  protected void bindDataItem(BaseViewHolder helper, DataItemResp dataItem) {
    helper.setText(R.id.tv_data_name, dataItem.title)
        .setText(R.id.tv_data_auth_info, dataItem.authInfo);
    HybridManager.getInstance().getInitConfig().getImageLoader()
        .loadImage(helper.getView(R.id.iv_data_icon), dataItem.iconUrl);
  }

}
