/*
 * Backs the e-card bag calls. addEcardView picks the user's cards when the user is logged in and
 * certified, and otherwise the claimable card kinds, then loads them through EcardBagManager.
 * newStrip empties the parent and adds a row of equal-width SimpleCardView slots, capped at the
 * configured column count, which the callbacks then fill and wire to loadEcard. loadEcard routes
 * to the card list page. The config stored by init is read in newStrip, so init must run before
 * addEcardView.
 */
package com.garneren.business.ecardbag;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garneren.business.ecardbag.activity.EcardListActivity;
import com.garneren.business.ecardbag.view.SimpleCardView;
import com.garneren.business.user.UserManager;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.garneren.lib.ecardbag.net.resq.BgUrlBean;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.net.resq.UnLoginEcardInfoResq;
import com.garneren.lib.ecardbag.out.EcardManagerInter;
import com.garneren.lib.ecardbag.out.ViewConfig;
import com.garneren.lib.router.Router;

import java.util.List;

/**
 * 电子卡包的实现（EcardManagerImpl 把调用转给它）：打开卡列表页，在首页放卡片条
 * （已登录且已认证时为用户的卡，否则为可申领的卡的种类），最多 ViewConfig.getColumns() 张。
 */
public class EcardBagDelegate implements EcardManagerInter {

    /**
     * Null until init runs; newStrip reads its column count.
     */
    private ViewConfig config;
    /**
     * Only stored and returned here.
     */
    private EcardListener ecardListener;

    @Override
    public void init(EcardManagerInter delegate, ViewConfig config) {
        this.config = config;
    }

    @Override
    public ViewConfig getConfig() {
        return config;
    }

    /**
     * 打开卡列表页；identifier 不为空时展开这张卡
     */
    @Override
    public void loadEcard(String identifier, LoadEcardCallback callback) {
        Bundle bundle = new Bundle();
        // A null or empty identifier adds no extra, so the list page opens with no card expanded.
        if (!TextUtils.isEmpty(identifier)) {
            bundle.putString(EcardListActivity.EXTRA_ID, identifier);
        }
        Router.navigateWithBundle("/ecard/list/main", bundle);
        // onUpdate fires right after navigation is requested, not after the list page has loaded.
        if (callback != null) {
            callback.onUpdate();
        }
    }

    @Override
    public void addEcardView(final Context context, final ViewGroup viewParent, ADD_ECARD_VIEW_LIST_TYPE type,
                             final AddEcardViewCallback callback) {
        // The user's own cards need both login and certification; otherwise the claimable card
        // kinds are shown.
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().isCertified()) {
            EcardBagManager.getInstance().loadEcardList(new EcardBagManager.EcardListCallback() {
                @Override
                public void onSuccess(List<EcardInfoResq.EcardInfoBean> ecardList) {
                    // A null list counts as 0, so newStrip reports -2 and returns null, and
                    // onScucess is not called.
                    LinearLayout strip = newStrip(context, viewParent, ecardList == null ? 0 : ecardList.size(), callback);
                    if (strip == null) {
                        return;
                    }
                    // The strip holds min(size, columns) slots, so get(i) stays in range. For
                    // example, 5 cards with 3 columns fill only the first 3.
                    for (int i = 0; i < strip.getChildCount(); i++) {
                        final EcardInfoResq.EcardInfoBean card = ecardList.get(i);
                        SimpleCardView cardView = (SimpleCardView) strip.getChildAt(i);
                        cardView.setData(card.name, card.deptName, simpleUrl(card.bgImgUrl));
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a user's card opens the list page with that card's id
                                // expanded.
                                loadEcard(card.id, null);
                            }
                        });
                    }
                    callback.onScucess();
                }

                @Override
                public void onFailed(int type, String msg) {
                    callback.onFailed(type, msg);
                }
            });
        } else {
            EcardBagManager.getInstance().loadUnLoginEcardList(new EcardBagManager.UnLoginEcardListCallback() {
                @Override
                public void onSuccess(List<UnLoginEcardInfoResq.ConfigItem2> ecardList) {
                    LinearLayout strip = newStrip(context, viewParent, ecardList == null ? 0 : ecardList.size(), callback);
                    if (strip == null) {
                        return;
                    }
                    for (int i = 0; i < strip.getChildCount(); i++) {
                        UnLoginEcardInfoResq.ConfigItem2 card = ecardList.get(i);
                        SimpleCardView cardView = (SimpleCardView) strip.getChildAt(i);
                        cardView.setData(card.name, card.deptName, simpleUrl(card.bgImgUrl));
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a card kind opens the list page with nothing expanded.
                                loadEcard(null, null);
                            }
                        });
                    }
                    callback.onScucess();
                }

                @Override
                public void onFailed(int type, String msg) {
                    callback.onFailed(type, msg);
                }
            });
        }
    }

    /**
     * 放进 viewParent 的卡片条，含 min(count, 列数) 张空卡；没有卡时告诉 callback（-2）并返回 null
     */
    private LinearLayout newStrip(Context context, ViewGroup viewParent, int count, AddEcardViewCallback callback) {
        // The old strip is removed first, so an empty result leaves the parent empty.
        viewParent.removeAllViews();
        if (count == 0) {
            callback.onFailed(-2, "no ecard");
            return null;
        }
        LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        // The 72 dp height is converted to pixels; a density of 3.0 gives 216 px.
        int height = (int) (72 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < Math.min(count, config.getColumns()); i++) {
            // A width of 0 with weight 1 shares the row equally among the slots.
            strip.addView(new SimpleCardView(context), new LinearLayout.LayoutParams(0, height, 1));
        }
        viewParent.addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return strip;
    }

    private static String simpleUrl(BgUrlBean bgUrl) {
        // With no background bean, an empty URL is passed to setData.
        return bgUrl == null ? "" : bgUrl.simpleCardUrl;
    }

    @Override
    public void setEcardListener(EcardListener ecardListener) {
        this.ecardListener = ecardListener;
    }

    @Override
    public EcardListener getEcardListener() {
        return ecardListener;
    }

    /**
     * 丢掉缓存的卡列表，下一次 addEcardView 重新获取
     */
    @Override
    public void refresh() {
        // Only the cache is dropped; a strip already shown keeps its cards until addEcardView runs
        // again.
        EcardBagManager.getInstance().clearCache();
    }
}
