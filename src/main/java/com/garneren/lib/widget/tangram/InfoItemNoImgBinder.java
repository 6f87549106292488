/*
 * Binds an info item view: base binding first, then the title and desc texts.
 */
package com.garneren.lib.widget.tangram;

import android.view.View;

public class InfoItemNoImgBinder extends BaseTextBinder {

    @Override
    protected void bindViewData(View view) {
        InfoItemNoImgView infoView = (InfoItemNoImgView) view;
        bindInfoItem(infoView);
    }

    protected void bindInfoItem(InfoItemNoImgView infoView) {
        // super reaches the parent binding directly; calling the override would re-enter this
        // method.
        super.bindViewData(infoView);
        //info title
        setTextAndStyle(infoView, infoView.getTitleView(), "title");
        //desc
        setTextAndStyle(infoView, infoView.getDescView(), "desc");
    }


}
