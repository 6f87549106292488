/*
 * Shows one message in a TextView from its own layout. The message can be set before or after the
 * view is inflated, because the text is stored and applied in whichever step comes second.
 */
package com.garneren.business.workspace;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToastFragment extends Fragment {
    /**
     * Holds the message until onCreateView can apply it; it stays null until setToastMsg is
     * called.
     */
    private CharSequence mText = null;
    private TextView mToastTextView;
    public ToastFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layoutView = inflater.inflate(R.layout.workspace_fragment_toast, container, false);
        mToastTextView = layoutView.findViewById(R.id.show_messsage_tv);
        if (mToastTextView != null) {
            mToastTextView.setText(mText);
        }
        return layoutView;
    }


    /**
     * Stores the message, and also shows it right away if the view already exists.
     */
    public void setToastMsg(CharSequence msg) {
        this.mText = msg;
        if (mToastTextView != null) {
            mToastTextView.setText(mText);
        }
    }

}
