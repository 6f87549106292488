/*
 * Shows a bottom sheet style dialog with an optional title, a list of choices and a close button.
 * Builder puts the items, texts and wrapped listeners into the fragment's arguments. onCreate sets
 * the theme, and onStart pins the window full width to the bottom of the screen. onViewCreated
 * reads the arguments back, fills a RecyclerView, sends item taps to onItemChoice and sends close
 * taps to the close listener.
 */
package com.garneren.business.ewallet.widget.dialog.bottomchoice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.widget.DensityUtils;
import com.garneren.business.ewallet.widget.dialog.BaseDialogFragment2;
import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnSingleChoiceListener;
import com.garneren.lib.adapter.base.BaseRecyclerAdapter;
import com.garneren.lib.adapter.base.RecyclerItemAdapter;
import com.garneren.lib.adapter.base.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BottomChoiceDialog extends BaseDialogFragment2 {


    /**
     * Holds the options until build(). Nothing reaches a dialog before build() copies the values
     * into its arguments.
     */
    public static class Builder {

        ArrayList<CharSequence> items;
        CharSequence title;
        CharSequence closeText;
        OnCloseListener<BottomChoiceDialog> onCloseListener;
        OnSingleChoiceListener<BottomChoiceDialog> onSingleChoiceListener;

        public Builder setItems(ArrayList<CharSequence> items) {
            this.items = items;
            return this;
        }

        public Builder setCloseText(CharSequence closeText) {
            this.closeText = closeText;
            return this;
        }

        public Builder setOnCloseListener(
                OnCloseListener<BottomChoiceDialog> onCloseListener) {
            this.onCloseListener = onCloseListener;
            return this;
        }

        public Builder setOnSingleChoiceListener(
                OnSingleChoiceListener<BottomChoiceDialog> onSingleChoiceListener) {
            this.onSingleChoiceListener = onSingleChoiceListener;
            return this;
        }

        /**
         * Adds each value only when it is set. Null items, empty close text and null listeners are
         * left out, so onViewCreated uses its defaults: an empty list and "取消". Listeners are not
         * stored directly. obtainMessage wraps each one with its own code, 4 for single choice and
         * 3 for close, and the result is stored as a Parcelable.
         */
        public BottomChoiceDialog build() {
            BottomChoiceDialog dialogFragment = new BottomChoiceDialog();

            Bundle bundle = new Bundle();
            if (items != null) {
                bundle.putSerializable("items", items);
            }
            if (!TextUtils.isEmpty(title)) {
                bundle.putCharSequence("title", title);
            }
            if (!TextUtils.isEmpty(closeText)) {
                bundle.putCharSequence("closeText", closeText);
            }
            if (null != onSingleChoiceListener) {
                bundle.putParcelable("onSingleChoiceListener",
                        dialogFragment.obtainMessage(4,
                                onSingleChoiceListener));
            }
            if (null != onCloseListener) {
                bundle.putParcelable("onCloseListener",
                        dialogFragment.obtainMessage(3,
                                onCloseListener));
            }

            // Keeping the values in arguments lets the fragment read them again when it is
            // recreated.
            dialogFragment.setArguments(bundle);
            // Lets the back key cancel the dialog.
            dialogFragment.setCancelable(true);
            return dialogFragment;
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        // Here it drops the default frame and applies the bottom choice theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.EwalletBottomChoiceDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so the window attributes are changed here
        // and not in onCreate.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's XML layout params. The dialog's size comes
        // from the window attributes set in onStart.
        return inflater.inflate(R.layout.ewallet_widget_dialog_bottom_choice, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view
                .findViewById(R.id.ewallet_pay_yue_record_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),
                R.drawable.ewallet_widget_bg_list_divider));
        recyclerView.addItemDecoration(itemDecoration);
        // If "items" was never set, the empty list default gives an empty list view instead of a
        // null adapter.
        ArrayList<CharSequence> items = getArgumentList("items",
                new ArrayList<CharSequence>());
        ChoiceAdapter adapter = new ChoiceAdapter(items);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, final int position) {
                // The tapped adapter position goes to the inherited onItemChoice.
                onItemChoice(position);
            }
        });
        recyclerView.setAdapter(adapter);

        TextView title = view.findViewById(R.id.title);
        CharSequence titleText = getArgumentCharSequence("title", "");
        // The builder never stores an empty title, so the "" default means no title was given. In
        // that case the header is hidden, and setText below still runs on the hidden view.
        if ("".equals(titleText)) {
            title.setVisibility(View.GONE);
        }
        title.setText(titleText);

        TextView close = view.findViewById(R.id.close);
        // Falls back to "取消" when the builder had no close text.
        close.setText(getArgumentCharSequence("closeText", "取消"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss only when no close listener handled the click
                if (!dispatchListener("onCloseListener")) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Binds each CharSequence choice to the text view of the item layout.
     */
    class ChoiceAdapter extends RecyclerItemAdapter<CharSequence, ItemViewHolder> {

        public ChoiceAdapter(List<CharSequence> data) {
            super(R.layout.ewallet_widget_item_bottom_choice, data);
        }

        @Override
        protected void convert(ItemViewHolder helper,
                CharSequence item) {
            // The String copy is used only to find the line break. The spans are applied to the
            // original item, so spans it already carries are kept.
            String content = item.toString();
            // Text after the first line break is shown as a smaller, muted explanation
            if (content.contains("\n")) {
                SpannableStringBuilder builder = new SpannableStringBuilder(item);

                // Example: for "Pay\nfrom balance", indexOf gives 3 and length is 16. Both spans
                // cover [3, 16), which is the break plus the second line, and
                // SPAN_EXCLUSIVE_EXCLUSIVE stops them from spreading to text inserted at either
                // edge.
                builder.setSpan(new ForegroundColorSpan(
                                getResources().getColor(R.color.ewallet_dialog_explain_text)),
                        content.indexOf("\n"),
                        item.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // AbsoluteSizeSpan(int) takes pixels, so 13sp is converted first.
                builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(13.0F)),
                        content.indexOf("\n"),
                        item.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.text, builder);
            }else {
                // A choice with no line break is shown unchanged in one style.
                helper.setText(R.id.text, item);
            }
        }
    }

}
