/*
 * Adapts history Suggestions into tags for a FlowLayout. Each getView call inflates a new
 * pasc_search_keyword_item and writes a shortened keyword into it.
 */
package com.garneren.business.search.customview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.search.R;
import com.garneren.business.search.customview.flowlayout.FlowLayout;
import com.garneren.business.search.customview.flowlayout.TagAdapter;
import com.garneren.lib.search.holder.Suggestion;

import java.util.List;

public class HistoryTagAdapter extends TagAdapter<Suggestion> {
    Context context;

    public HistoryTagAdapter(Context context, List<Suggestion> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Suggestion bean) {
        View itemView = View.inflate(context, R.layout.pasc_search_keyword_item, null);

        // Newlines are removed before the length check, so "ab\ncd" counts as four characters.
        // Text longer than ten characters keeps its first ten plus "...".
        String text = bean.keyword().replaceAll("\n", "");
        if (text.length() > 10) {
            text = text.substring(0, 10) + "...";
        }

        TextView tv = itemView.findViewById(R.id.rtv_tag);
        tv.setText(text);
        return itemView;
    }
}
