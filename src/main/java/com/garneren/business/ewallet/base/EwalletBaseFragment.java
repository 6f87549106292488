/*
 * Inflates the fragment's layout from getLayoutId without attaching it to the container, then
 * calls onViewInflated, initViews and onViewsReady in that order before returning the view. It
 * keeps the inflated root so that findViewById searches only this fragment's layout. It also owns
 * one lazily created loading dialog, which is dismissed when the view is destroyed.
 */
package com.garneren.business.ewallet.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.business.ewallet.common.customview.LoadingDialog;

/**
 * 钱包 Fragment 的基类：onCreateView 中加载 getLayoutId 的布局，再依次调用 onViewInflated、initViews。
 * findViewById 在本页布局中查找。
 */
public abstract class EwalletBaseFragment extends Fragment implements LoadingView {

    private View rootView;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        onViewInflated(savedInstanceState);
        initViews();
        onViewsReady();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog before the view is torn down.
        dismissLoading();
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Only valid after onCreateView; before that, rootView is null and the call throws.
        return (T) rootView.findViewById(id);
    }

    @Override
    public void showLoading(String tip) {
        // Without a host activity there is no context for the dialog, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // The message is updated even when the dialog is already showing.
        loadingDialog.setMessage(tip);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** 布局已加载、initViews 之前。 */
    protected void onViewInflated(Bundle savedInstanceState) {
    }

    /** initViews 之后。 */
    protected void onViewsReady() {
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
