/*
 * Card view holding a header and a frame that the e-card manager fills. initViews inflates the
 * layout, fixes the header title and forwards header taps to a listener set later. showView and
 * dismissView toggle the whole root layout.
 */
package com.garneren.business.workspace.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garneren.lib.widget.cardheader.PaCardHeaderView;
import com.garneren.lib.widget.tangram.BaseCardView;
import com.pingan.smt.R;

public class EcardView extends BaseCardView {

    LinearLayout rootLL;
    PaCardHeaderView headerView;
    FrameLayout containerFL;
    Context mContext;

    OnEcardClickListener ecardClickListener;

    public EcardView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initViews(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.pasc_ecard_view, this);
        rootLL = findViewById(R.id.pasc_ecard_view_rout);
        headerView = findViewById(R.id.pasc_ecard_view_header);
        containerFL = findViewById(R.id.pasc_ecard_view_container);
        headerView.setTitle("我的证照");
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after inflation, and a tap
                // before it is set does nothing.
                if (ecardClickListener != null) {
                    ecardClickListener.onHeaderClick();
                }
            }
        });
    }

    public void setEcardClickListener(OnEcardClickListener ecardClickListener) {
        this.ecardClickListener = ecardClickListener;
    }

    public void showView() {
        rootLL.setVisibility(VISIBLE);
    }

    public void dismissView() {
        // GONE rather than INVISIBLE, so the hidden card takes no space in the list.
        rootLL.setVisibility(GONE);
    }

    interface OnEcardClickListener {
        void onHeaderClick();
    }

}
