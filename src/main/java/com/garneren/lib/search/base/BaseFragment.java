package com.garneren.lib.search.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base fragment: UI() runs once in onCreate, before the views are created, for the setup that
 * subclasses need first (BaseMvpFragment creates and attaches its presenter there).
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UI();
    }

    protected void UI() {
    }
}
