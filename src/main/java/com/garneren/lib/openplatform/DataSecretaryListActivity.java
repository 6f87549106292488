/*
 * One RecyclerView serves both screens by swapping adapters: the app list adapter lives as long as
 * the activity, while a new info adapter is built for each opened app. The title follows the swap.
 * Load failures only show a toast and leave the current screen as it is.
 */
package com.garneren.lib.openplatform;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.ApiError;
import com.garneren.lib.openplatform.adapter.SecretaryAdapter;
import com.garneren.lib.openplatform.adapter.SecretaryInfoAdapter;
import com.garneren.lib.openplatform.api.OpenPlatformRepository;
import com.garneren.lib.openplatform.resp.AppInfoResp;
import com.garneren.lib.openplatform.resp.DataItemResp;
import com.garneren.lib.openplatform.resp.SecretaryResp;
import com.garneren.libopenplatform.R;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * 数据秘书：列出用户授权过数据的应用；点开一个应用，列出它被授权使用的各项数据，长文可展开。
 * 返回键从应用的数据回到应用列表。
 */
public class DataSecretaryListActivity extends BaseActivity {

  TextView titleView;
  RecyclerView recyclerView;
  /**
   * Built once in onInit and reused whenever back returns to the list.
   */
  SecretaryAdapter appAdapter;
  /**
   * Null while the app list shows; set only after a detail load succeeds.
   */
  SecretaryInfoAdapter infoAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.openplatform_activity_data_secretary;
  }

  @Override
  protected void onInit(Bundle savedInstanceState) {
    titleView = findViewById(R.id.tv_title);
    recyclerView = findViewById(R.id.rv_data_secretary);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    titleView.setText(R.string.openplatform_data_secretary);

    appAdapter = new SecretaryAdapter(new ArrayList<DataItemResp>());
    appAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the tapped app's details; the list stays visible until that request succeeds.
        showSecretary(appAdapter.getItem(position));
      }
    });
    recyclerView.setAdapter(appAdapter);
    loadApps();
  }

  /**
   * Fetched fresh for every request rather than cached.
   */
  private String token() {
    return AppProxy.getInstance().getUserManager().getToken();
  }

  void loadApps() {
    OpenPlatformRepository.queryAppInfo(token())
        .compose(this.<AppInfoResp>bindToLifecycle())
        .subscribe(new Consumer<AppInfoResp>() {
          @Override
          public void accept(AppInfoResp resp) {
            // A null items list shows as an empty list.
            appAdapter.setNewData(resp.items == null ? new ArrayList<DataItemResp>() : resp.items);
          }
        }, new ErrorConsumer());
  }

  void showSecretary(final DataItemResp app) {
    OpenPlatformRepository.querySecretary(app.appId, token())
        .compose(this.<SecretaryResp>bindToLifecycle())
        .subscribe(new Consumer<SecretaryResp>() {
          @Override
          public void accept(SecretaryResp resp) {
            // A new adapter is built for each app, and null items become an empty list.
            infoAdapter = new SecretaryInfoAdapter(resp.items == null
                ? new ArrayList<SecretaryResp.SecretaryInfoResp>() : resp.items);
            infoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
              @Override
              public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click on a row passes the row and its item to markExpanded.
                infoAdapter.markExpanded(position, infoAdapter.getItem(position));
              }
            });
            // Title and adapter switch together, and only once the data is back.
            titleView.setText(app.title);
            recyclerView.setAdapter(infoAdapter);
          }
        }, new ErrorConsumer());
  }

  @Override
  public void onBackPressed() {
    // Matching on the attached adapter means back on the detail screen returns to the app list,
    // while back on the list leaves as usual.
    if (recyclerView.getAdapter() == infoAdapter && infoAdapter != null) {
      // Cleared so the stale adapter is not taken for the current one later.
      infoAdapter = null;
      titleView.setText(R.string.openplatform_data_secretary);
      recyclerView.setAdapter(appAdapter);
      return;
    }
    super.onBackPressed();
  }

  static class ErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
      // ApiError carries its own text in getMsg; other errors show their Java message.
      ToastUtils.showToast(throwable instanceof ApiError ? ((ApiError) throwable).getMsg()
          : throwable.getMessage());
    }
  }
}
