package com.garneren.business.ecardbag.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the e-card screens.
 */
public abstract class BaseEcardActivity extends AppCompatActivity {
}
