/*
 * Base activity that fixes the creation order for subclasses: pre-create hook, framework onCreate,
 * layout, post-layout hook, view setup, then data loading. Incoming extras are kept in one Bundle
 * that is refreshed on new intents and written back into saved state, so initData sees the same
 * keys after recreation. The navigation helpers build an explicit intent and all go through
 * startActivityForResult.
 */
package com.garneren.lib.search.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Never null once loadExtras has run, because an empty Bundle stands in when nothing was
     * supplied.
     */
    private Bundle extras;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(hasCustomLayout() && getLayoutId() > 0 ? getLayoutId() : initLayout());
        onAfterSetContent(savedInstanceState);
        initView();
        loadExtras(savedInstanceState);
    }

    protected void onBeforeCreate(Bundle savedInstanceState) {}

    protected void onAfterSetContent(Bundle savedInstanceState) {}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Passing null makes loadExtras read the intent just set rather than any saved state.
        loadExtras(null);
    }

    protected int getLayoutId() { return -1; }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData(Bundle extras);

    protected boolean hasCustomLayout() { return false; }

    public BaseActivity getActivity() {
        return this;
    }

    private void loadExtras(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                extras = getIntent().getExtras();
            }
        } else {
            extras = savedInstanceState;
        }

        if (extras == null) {
            extras = new Bundle();
        }

        initData(extras);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copying extras here lets loadExtras pick them up from savedInstanceState after the
        // activity is recreated.
        if (outState != null && extras != null) {
            outState.putAll(extras);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void gotoActivity(Class<? extends Activity> clazz) {
        gotoActivity(clazz, null);
    }

    public void gotoActivity(Class<? extends Activity> clazz, Bundle parme) {
        gotoActivity(clazz, parme, -1);
    }

    public void gotoActivity(Class<? extends Activity> clazz, int requestCode) {
        gotoActivity(clazz, null, requestCode);
    }

    /**
     * The shorter overloads pass -1, and a negative request code means no result comes back to
     * onActivityResult.
     */
    public void gotoActivity(Class<? extends Activity> clazz, Bundle parme, int requestCode) {
        Intent intent = new Intent(BaseActivity.this, clazz);
        if (parme != null) {
            intent.putExtras(parme);
        }
        startActivityForResult(intent, requestCode);
    }
}
