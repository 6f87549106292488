/*
 * Binds EcardView to the e-card manager singleton. bindView stores the view and its context, then
 * installs a header click handler that logs a statistics event and asks the manager to load
 * e-cards. It then refreshes the manager and re-adds the card view. The container's visibility
 * follows the result of that add.
 */
package com.garneren.business.workspace.view;

import android.content.Context;

import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.ecardbag.out.EcardManagerInter;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.widget.tangram.BaseTextBinder;
import com.pingan.smt.R;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

/**
 * Binds the e-card container. It shows the card when the e-card view is added, only its header
 * when there is no card (-2), and hides it on other failures.
 */
public class EcardCell extends BaseTextBinder<EcardView> {

    /**
     * context and ecardView are set only in bindView, so updateData and cleanAndUpdateData must
     * run after a bind.
     */
    private Context context;
    private EcardView ecardView;

    /**
     * Pass-through to the base binder; no extra fields are parsed from data or style.
     */
    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
    }

    @Override
    public void parseStyle(JSONObject style) {
        super.parseStyle(style);
    }

    @Override
    public void bindView(EcardView view) {
        super.bindView(view);
        context = view.getContext();
        ecardView = view;
        ecardView.setEcardClickListener(new EcardView.OnEcardClickListener() {
            @Override
            public void onHeaderClick() {
                StatisticsManager.getInstance().onEvent(
                        context.getString(R.string.pasc_ecard_event_id_enter_all),
                        "ecard_click",
                        context.getString(R.string.pasc_ecard_event_lable_enter_all_click),
                        "APP", null);
                // The load passes null as its first argument and an empty onUpdate, so a click
                // starts loading but this cell does not react to the result.
                EcardManagerImpl.getInstance().loadEcard(null, new EcardManagerInter.LoadEcardCallback() {
                    @Override
                    public void onUpdate() {

                    }
                });
            }
        });
        cleanAndUpdateData();
    }

    public void cleanAndUpdateData() {
        // refresh is called before each re-add here; calling updateData alone skips it.
        EcardManagerImpl.getInstance().refresh();
        updateData();
    }

    public void updateData() {
        // The manager inserts the TYPE_SIMPLE_TOP_VIEW layout into the view's containerFL frame;
        // these callbacks only toggle the root layout's visibility.
        EcardManagerImpl.getInstance().addEcardView(context, ecardView.containerFL,
                EcardManagerInter.ADD_ECARD_VIEW_LIST_TYPE.TYPE_SIMPLE_TOP_VIEW, new EcardManagerInter.AddEcardViewCallback() {
                    @Override
                    public void onScucess() {
                        ecardView.showView();
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        if (code == -2) {
                            // no card yet: the header stays, the way to the list and to adding one
                            ecardView.showView();
                        } else {
                            ecardView.dismissView();
                        }
                    }
                });
    }
}
