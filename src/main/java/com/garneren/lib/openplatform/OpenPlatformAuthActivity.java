/*
 * Loads the service card and then the auth status for one appId; an already authorised service
 * reports its shared items at once, otherwise the account, the item choices and the agreement text
 * load independently. Every exit goes through OpenPlatformManager, and the reported flag keeps a
 * cancel or a load failure from reporting again once something has been reported. Submission sends
 * the unselected items as excluded, after making sure the agreement has been recorded.
 */
package com.garneren.lib.openplatform;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.openplatform.adapter.AuthSelectAdapter;
import com.garneren.lib.openplatform.api.OpenPlatformRepository;
import com.garneren.lib.openplatform.bean.UserAuthContentBean.ItemBean;
import com.garneren.lib.openplatform.manager.OpenPlatformManager;
import com.garneren.lib.openplatform.manager.OpenPlatformManager.ItemResult;
import com.garneren.lib.openplatform.resp.AuthResultResp;
import com.garneren.lib.openplatform.resp.AuthStatusResp;
import com.garneren.lib.openplatform.resp.DataInfoResp;
import com.garneren.lib.openplatform.resp.ServiceInfoResp;
import com.garneren.lib.openplatform.resp.UserDetailResp;
import com.garneren.libopenplatform.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 开放平台授权：第三方服务（extra appId）申请使用用户的数据。显示服务、当前账号、可选的数据项（单选）和数据授权协议；
 * 同意协议后允许，提交所选的项（其余为排除的项）。已授权过的服务直接返回已授权的项。结果经
 * OpenPlatformManager 的 callback 告知：每项的 ItemResult，或失败、取消。
 */
public class OpenPlatformAuthActivity extends BaseActivity {

  /**
   * Intent extra naming the service; without it appId is null and every request receives null.
   */
  public static final String EXTRA_APP_ID = "appId";

  ImageView iconView;
  TextView nameView;
  TextView authTitleView;
  TextView userView;
  RecyclerView itemsView;
  CheckBox agreementView;
  TextView agreementContentView;

  String appId;
  /**
   * Null until the status query returns; allow() ignores taps until then, and agreed is later set
   * locally once the agreement is submitted.
   */
  AuthStatusResp status;
  /**
   * The same list instance backs AuthSelectAdapter, so it is edited in place and the adapter
   * notified.
   */
  final List<ItemBean> items = new ArrayList<>();
  /**
   * True once a result, failure or cancel has been sent to OpenPlatformManager.
   */
  boolean reported;

  @Override
  protected int getLayoutId() {
    return R.layout.openplatform_activity_auth;
  }

  @Override
  protected void onInit(Bundle savedInstanceState) {
    iconView = findViewById(R.id.iv_service_icon);
    nameView = findViewById(R.id.tv_service_name);
    authTitleView = findViewById(R.id.tv_auth_title);
    userView = findViewById(R.id.tv_user_info);
    itemsView = findViewById(R.id.rv_auth_items);
    agreementView = findViewById(R.id.cb_agreement);
    agreementContentView = findViewById(R.id.tv_agreement_content);
    itemsView.setLayoutManager(new LinearLayoutManager(this));
    itemsView.setAdapter(new AuthSelectAdapter(items));
    findViewById(R.id.btn_auth_refuse).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cancel();
      }
    });
    findViewById(R.id.btn_auth_allow).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        allow();
      }
    });

    appId = getIntent().getStringExtra(EXTRA_APP_ID);
    // Service info must load before the status is asked for; if it fails, the status query never
    // runs and FailureConsumer ends the activity.
    OpenPlatformRepository.getServiceInfo(appId)
        .flatMap(new Function<ServiceInfoResp, SingleSource<AuthStatusResp>>() {
          @Override
          public SingleSource<AuthStatusResp> apply(ServiceInfoResp service) {
            showService(service);
            return OpenPlatformRepository.queryAuthStatus(appId, token());
          }
        })
        .compose(this.<AuthStatusResp>bindToLifecycle())
        .subscribe(new Consumer<AuthStatusResp>() {
          @Override
          public void accept(AuthStatusResp resp) {
            status = resp;
            // An already authorised service skips the choice screen: the shared item ids are
            // reported straight away with no excluded list.
            if (resp.authorized) {
              OpenPlatformRepository.queryShareInfo(appId, token())
                  .compose(OpenPlatformAuthActivity.this.<AuthResultResp>bindToLifecycle())
                  .subscribe(new Consumer<AuthResultResp>() {
                    @Override
                    public void accept(AuthResultResp shared) {
                      finishWith(shared.itemIds, null);
                    }
                  }, new FailureConsumer());
            } else {
              loadChoices();
            }
          }
        }, new FailureConsumer());
  }

  private String token() {
    return AppProxy.getInstance().getUserManager().getToken();
  }

  void showService(ServiceInfoResp service) {
    nameView.setText(service.name);
    if (!TextUtils.isEmpty(service.iconUrl)) {
      HybridManager.getInstance().getInitConfig().getImageLoader().loadImage(iconView, service.iconUrl);
    }
  }

  /** The account, the data items to choose from and the agreement. */
  void loadChoices() {
    // The box starts checked if the user agreed before; the three loads below run independently,
    // and the first to fail ends the activity while later failures are ignored.
    agreementView.setChecked(status.agreed);
    OpenPlatformRepository.queryUserInfo(appId, token())
        .compose(this.<UserDetailResp>bindToLifecycle())
        .subscribe(new Consumer<UserDetailResp>() {
          @Override
          public void accept(UserDetailResp user) {
            userView.setText(getString(R.string.openplatform_auth_account, user.title));
          }
        }, new FailureConsumer());
    OpenPlatformRepository.queryAuthDetail(appId, token())
        .compose(this.<UserDetailResp>bindToLifecycle())
        .subscribe(new Consumer<UserDetailResp>() {
          @Override
          public void accept(UserDetailResp detail) {
            authTitleView.setText(detail.title);
            // Cleared before refilling so a repeated load does not duplicate rows.
            items.clear();
            if (detail.items != null) {
              items.addAll(detail.items);
            }
            // The adapter holds items itself, so it only needs a refresh.
            itemsView.getAdapter().notifyDataSetChanged();
          }
        }, new FailureConsumer());
    OpenPlatformRepository.queryDataInfo(appId, token())
        .compose(this.<DataInfoResp>bindToLifecycle())
        .subscribe(new Consumer<DataInfoResp>() {
          @Override
          public void accept(DataInfoResp info) {
            agreementView.setText(info.title);
            agreementContentView.setText(info.content);
          }
        }, new FailureConsumer());
  }

  /** Submits the chosen item, the others excluded, once the agreement is agreed (and recorded). */
  void allow() {
    // Ignores taps until the status has loaded.
    if (status == null) {
      return;
    }
    String chosen = null;
    final List<String> excluded = new ArrayList<>();
    // If several items are selected, the last one becomes chosen and every unselected id goes to
    // excluded; e.g. A selected, B and C not: chosen A, excluded [B, C].
    for (ItemBean item : items) {
      if (item.selected) {
        chosen = item.id;
      } else {
        excluded.add(item.id);
      }
    }
    if (chosen == null) {
      ToastUtils.showToast(R.string.openplatform_auth_choose);
      return;
    }
    // Checked after the selection, so a missing choice is reported first.
    if (!agreementView.isChecked()) {
      ToastUtils.showToast(R.string.openplatform_auth_agree_first);
      return;
    }
    // An agreement already on record is not submitted again.
    Single<VoidObject> agreement = status.agreed ? Single.just(VoidObject.getInstance())
        : OpenPlatformRepository.submitAgreement(appId, token());
    agreement.flatMap(new Function<VoidObject, SingleSource<AuthResultResp>>() {
      @Override
      public SingleSource<AuthResultResp> apply(VoidObject agreed) {
        // Marked before submitAuth so a retry after a failed submission skips the agreement
        // request; only the excluded ids are sent, chosen just confirms a pick exists.
        status.agreed = true;
        return OpenPlatformRepository.submitAuth(appId, token(), excluded);
      }
    }).compose(this.<AuthResultResp>bindToLifecycle())
        .subscribe(new Consumer<AuthResultResp>() {
          @Override
          public void accept(AuthResultResp result) {
            finishWith(result.itemIds, excluded);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            ToastUtils.showToast(message(throwable));
          }
        });
  }

  /**
   * Reports the authorised ids, then the excluded ones, and closes with RESULT_OK; excluded is
   * null on the already authorised path.
   */
  void finishWith(List<String> authorized, List<String> excluded) {
    reported = true;
    OpenPlatformManager.getInstance().reportItems(authorized, ItemResult.AUTHORIZED);
    OpenPlatformManager.getInstance().reportItems(excluded, ItemResult.EXCLUDED);
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Reports the cancel only if nothing was reported yet, but closes in any case.
   */
  void cancel() {
    if (!reported) {
      reported = true;
      OpenPlatformManager.getInstance().reportFailure(OpenPlatformManager.CANCELED,
          getString(R.string.openplatform_auth_canceled));
    }
    finish();
  }

  @Override
  public void onBackPressed() {
    // Back counts as refusing.
    cancel();
  }

  /**
   * ApiError's own text, otherwise the exception's message, which may be null.
   */
  static String message(Throwable throwable) {
    return throwable instanceof ApiError ? ((ApiError) throwable).getMsg() : throwable.getMessage();
  }

  /** A load that fails ends the authorisation with the failure. */
  class FailureConsumer implements Consumer<Throwable> {

    /**
     * Only the first failure is acted on: it shows the message, reports the ApiError code or -1,
     * and closes the activity.
     */
    @Override
    public void accept(Throwable throwable) {
      if (reported) {
        return;
      }
      reported = true;
      ToastUtils.showToast(message(throwable));
      OpenPlatformManager.getInstance().reportFailure(
          throwable instanceof ApiError ? ((ApiError) throwable).getCode() : -1, message(throwable));
      finish();
    }
  }
}
