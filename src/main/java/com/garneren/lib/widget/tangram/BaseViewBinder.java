package com.garneren.lib.widget.tangram;

import android.view.View;
import android.widget.ImageView;

import com.garneren.lib.widget.tangram.util.JsonUtil;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

/**
 * Base of the Tangram cells: binding a view makes it report clicks to the engine's click support
 * and hands it to bindViewData, where subclasses fill it from the cell's extras.
 */
public class BaseViewBinder<V extends View> extends BaseCell<V> {

    static final String RES_PREFIX = "res://";

    @Override
    public void bindView(V view) {
        super.bindView(view);
        setOnClickListener(view, 0);
        bindViewData(view);
    }

    protected void bindViewData(V view) {
    }

    /**
     * Shows the image named by "key + Default" in the extras (a "res://name" drawable or a URL)
     * until the real image arrives.
     */
    protected void setDefaultImageTag(ImageView imageView, String key) {
        String defaultImage = getString(extras, key + "Default");
        if (defaultImage != null && !defaultImage.isEmpty()) {
            loadImage(imageView, defaultImage);
        }
    }

    /**
     * A "res://name" value is a drawable of the app; anything else goes to the engine's image
     * loader.
     */
    void loadImage(ImageView imageView, String image) {
        if (image.startsWith(RES_PREFIX)) {
            int resId = imageView.getResources().getIdentifier(image.substring(RES_PREFIX.length()),
                    "drawable", imageView.getContext().getPackageName());
            imageView.setImageResource(resId);
        } else {
            doLoadImageUrl(imageView, image);
        }
    }

    protected String getString(JSONObject json, String key) {
        return JsonUtil.getString(json, key);
    }

    protected String getString(JSONObject json, String key, String defaultValue) {
        return JsonUtil.getString(json, key, defaultValue);
    }

    protected boolean getBoolean(JSONObject json, String key) {
        return JsonUtil.getBoolean(json, key, false);
    }

    protected boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return JsonUtil.getBoolean(json, key, defaultValue);
    }

    protected float getFloat(JSONObject json, String key, float defaultValue) {
        return JsonUtil.getFloat(json, key, defaultValue);
    }
}
