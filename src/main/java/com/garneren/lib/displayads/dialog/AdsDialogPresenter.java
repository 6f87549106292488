/*
 * Decides and shows the popup ad of a home tab. loadForTab reads the entry's stored ad version and
 * ad id, sends them with the app version and token, and on the main thread stores whatever version
 * and id come back and hands a returned ad to show. One request and one dialog are held at a time:
 * a new load disposes the running request and a new ad dismisses the open dialog. detach ends both
 * and clears the listener, after which show returns early and ad taps reach no one.
 */
package com.garneren.lib.displayads.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.garneren.lib.base.util.PreferenceUtils;
import com.garneren.lib.displayads.R;
import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.bean.PopupAdsRspBean;
import com.garneren.lib.displayads.listener.AdsLoadListener;
import com.garneren.lib.displayads.net.AdsRequester;
import com.garneren.lib.displayads.type.AdsTypes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 首页各 Tab 的弹窗广告：按 Tab 的入口（sy/zw/sh）向服务端查询，带上本地记下的该入口广告版本与广告 id，
 * 服务端只在有新广告时下发；下发的广告以弹窗显示，点击广告图交给 AdsLoadListener。
 */
public class AdsDialogPresenter {

    /**
     * Both keys get the entry code appended, so each entry keeps its own pair; for entry "sy" the
     * version lives under "popup_ads_version_sy".
     */
    private static final String KEY_VERSION = "popup_ads_version_";
    private static final String KEY_ID = "popup_ads_id_";

    private final Activity activity;
    private final String appVersion;
    private AdsLoadListener listener;
    private Disposable request;
    private AdsDialog dialog;

    public AdsDialogPresenter(Activity activity, String appVersion, AdsLoadListener listener) {
        this.activity = activity;
        this.appVersion = appVersion;
        this.listener = listener;
    }

    /**
     * Asks for the popup ad of the tab at index (0..2); a tab without an entry asks nothing.
     */
    public void loadForTab(int index, String token) {
        if (!AdsTypes.isValidType(index) || "none".equals(AdsTypes.typeToCode(index))) {
            return;
        }
        final String entry = AdsTypes.typeToCode(index);
        // Empty strings come back when nothing is stored yet, so the first ask for an entry sends
        // an empty version and ad id.
        String localVersion = PreferenceUtils.getInstance().get(KEY_VERSION + entry, "");
        String adId = PreferenceUtils.getInstance().get(KEY_ID + entry, "");
        // Disposing the earlier request keeps a late answer for a tab the user has left from
        // popping up over the newer one.
        if (request != null) {
            request.dispose();
        }
        request = AdsRequester.fetchPopupAds(appVersion, entry, localVersion, adId, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PopupAdsRspBean>() {
                    @Override
                    public void accept(PopupAdsRspBean rsp) {
                        // The version is saved even when no ad comes with it, so the next ask for
                        // this entry sends the newer version.
                        if (rsp.version != null) {
                            PreferenceUtils.getInstance().put(KEY_VERSION + entry, rsp.version);
                        }
                        if (rsp.ads != null) {
                            // A null id is stored as an empty string; the id is saved before
                            // showing so the next ask reports this ad.
                            PreferenceUtils.getInstance().put(KEY_ID + entry, rsp.ads.id == null ? "" : rsp.ads.id);
                            show(rsp.ads);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed ask shows nothing and leaves the stored version and id as they
                    // were.
                    @Override
                    public void accept(Throwable throwable) {
                        // no ad this time
                    }
                });
    }

    private void show(final AdsBean ads) {
        // A null listener means detach has run; a finishing activity is not given a new dialog.
        if (listener == null || activity.isFinishing()) {
            return;
        }
        // Closes any dialog still open, so at most one popup is on screen.
        dismiss();
        dialog = new AdsDialog(activity, R.layout.ads_dialog_popup)
                .bindContent(new AdsDialog.ContentBinder() {
                    @Override
                    public void bind(AdsDialog.ContentHolder holder) {
                        if (!TextUtils.isEmpty(ads.picUrl)) {
                            holder.loadImage(R.id.ads_popup_image, ads.picUrl);
                        }
                    }
                })
                .bindClickListener(R.id.ads_popup_image)
                .setItemClickListener(new AdsDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        if (listener != null) {
                            // The tap hands the ad on; this listener does not close the dialog.
                            listener.onAdsLoaded(ads);
                        }
                    }
                })
                .bindClickListeners(R.id.ads_popup_close)
                .setViewClickListener(new AdsDialog.ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
        // With no picture but HTML content, the image view is hidden and the content view shown
        // and filled instead.
        if (TextUtils.isEmpty(ads.picUrl) && !TextUtils.isEmpty(ads.content)) {
            dialog.findViewById(R.id.ads_popup_image).setVisibility(View.GONE);
            dialog.findViewById(R.id.ads_popup_content).setVisibility(View.VISIBLE);
            dialog.bindContent(new AdsDialog.ContentBinder() {
                @Override
                public void bind(AdsDialog.ContentHolder holder) {
                    holder.loadWebContent(R.id.ads_popup_content, ads.content);
                }
            });
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next show starts
        // fresh.
        dialog = null;
    }

    public void detach() {
        if (request != null) {
            request.dispose();
        }
        dismiss();
        // Clearing the listener makes a later show return at once and turns ad taps into no-ops.
        listener = null;
    }
}
