/*
 * Shows a dialog with a title, a scrolling list of items drawn as single-choice or multi-choice
 * checkboxes, and a confirm button, all styled from a ChoiceController. onCreateView restores the
 * controller from the saved bundle, applies only the styles that are set, builds the list in
 * setupRecyclerView and wires the confirm button to the listener. The selected row is tracked
 * twice: mPosition and lastPosition in the fragment, and checkedPosition and previousPosition in
 * the adapter, which convertItem reads on each rebind. Multi-choice checks live only in the
 * adapter's map; confirm reports just the single position.
 */
package com.garneren.lib.widget.dialog.common;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.BaseDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceDialogFragment extends BaseDialogFragment {
    private ChoiceController controller;

    /**
     * Row reported on confirm; -1 until setupRecyclerView copies in the controller's
     * selectedPosition.
     */
    private int mPosition = -1;

    /**
     * Row selected before the latest change, passed to updateSelection so the old row can be
     * redrawn unchecked.
     */
    private int lastPosition = -1;

    public ChoiceDialogFragment() {
        // Starts with an empty controller, so every getter returns its default until the
        // controller is filled or replaced from saved state.
        controller = new ChoiceController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.InsetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pasc_widget_dialog_listview1, container, false);
        TextView confirmView = view.findViewById(R.id.widget_confirm_tv);
        RecyclerView recyclerView = view.findViewById(R.id.widget_recyclerView);
        TextView titleView = view.findViewById(R.id.widget_choice_title);
        if (savedInstanceState != null) {
            // Restore before any field is read, so a recreated dialog keeps its title, items and
            // selection.
            controller = (ChoiceController) savedInstanceState.getSerializable("key_save");
        }
        // A saved bundle without the key leaves the controller null; the bare layout is returned
        // with no list and no confirm listener.
        if (controller == null) {
            return view;
        }
        if (controller.getTitle() != null) {
            titleView.setText(controller.getTitle());
        }

        // A value of 0 counts as unset, so color 0 can never be applied through the controller.
        if (controller.getTitleColor() != 0) {
            titleView.setTextColor(controller.getTitleColor());
        }
        if (controller.getTitleSize() != 0) {
            // setTextSize(float) reads the number in scaled pixels (sp).
            titleView.setTextSize(controller.getTitleSize());
        }
        if (controller.getConfirmText() != null) {
            confirmView.setText(controller.getConfirmText());
        }
        if (controller.getConfirmTextColor() != 0) {
            confirmView.setTextColor(controller.getConfirmTextColor());
        }
        if (controller.getConfirmTextSize() != 0) {
            confirmView.setTextSize(controller.getConfirmTextSize());
        }
        setupRecyclerView(recyclerView);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller.getListener() != null) {
                    // With the default selectedPosition of 0 and no clicks, this reports row 0.
                    controller.getListener().onSingleChoice(ChoiceDialogFragment.this, mPosition);
                }
            }
        });
        return view;
    }


    private void setupRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // With more than 5 items the list height is fixed at 230dp; with 5 or fewer, or null
        // items, the layout height is kept.
        if (controller.getItems() != null && controller.getItems().size() > 5) {
            params.height = DensityUtils.dp2px(230f);
        }
        recyclerView.setLayoutParams(params);
        final ChoiceAdapter adapter = new ChoiceAdapter(controller.getItems());
        adapter.bindToRecyclerView(recyclerView);
        // Example: selectedPosition 2 with lastPosition -1 gives updateSelection(-1, 2), so
        // checkedPosition becomes 2, previousPosition -1, and row 2 is redrawn checked.
        mPosition = controller.getSelectedPosition();
        adapter.updateSelection(lastPosition, mPosition);
        lastPosition = mPosition;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Example: moving from row 2 to row 4 calls updateSelection(2, 4), which checks
                // row 4 and redraws row 2 unchecked.
                mPosition = position;
                adapter.updateSelection(lastPosition, mPosition);
                lastPosition = position;
            }
        });
    }


    /**
     * Inner class so rows can read the outer fragment's controller for styling and mode.
     */
    class ChoiceAdapter extends BaseQuickAdapter<CharSequence, BaseViewHolder> {
        private int checkedPosition = -1;

        private int previousPosition = -1;

        /**
         * Checked state per row index for multi-choice; filled with false for each item when the
         * adapter is built in multi-choice mode.
         */
        private Map<Integer, Boolean> map = new HashMap<>();

        private ChoiceAdapter(List<CharSequence> data) {
            super(R.layout.dialog_item, data);
            if (controller.isMultiChoice()) {
                initCheckStates(data);
            }
        }

        private void initCheckStates(List<CharSequence> data) {
            for (int i = 0; i < data.size(); i++) {
                map.put(i, false);
            }

        }

        @Override
        protected void convert(BaseViewHolder holder, CharSequence item) {
            convertItem(holder, item);

        }

        protected void convertItem(BaseViewHolder holder, CharSequence s) {
            TextView titleView = (TextView) holder.getView(R.id.item_title);
            CheckBox singleCheckBox = (CheckBox) holder.getView(R.id.check_single);
            View topLine = holder.getView(R.id.top_line);
            final CheckBox multiCheckBox = (CheckBox) holder.getView(R.id.check_multi);
            titleView.setText(s);
            // Only the first row shows the top divider line.
            if (holder.getLayoutPosition() == 0) {
                topLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.GONE);
            }
            if (controller.getItemTextColor() != 0) {
                titleView.setTextColor(controller.getItemTextColor());
            }
            if (controller.getItemTextSize() != 0) {
                titleView.setTextSize(controller.getItemTextSize());
            }
            if (controller.isSingleChoice()) {
                singleCheckBox.setVisibility(View.VISIBLE);
                multiCheckBox.setVisibility(View.GONE);
                // Recycled views keep their old check state, so both the checked and unchecked
                // cases must be set on every bind.
                if (checkedPosition == holder.getLayoutPosition()) {
                    singleCheckBox.setChecked(true);
                    holder.itemView.setSelected(true);
                } else {
                    singleCheckBox.setChecked(false);
                    holder.itemView.setSelected(false);
                }
                // previousPosition is set only when it differs from the new checkedPosition, so
                // this only repeats the unchecked state for the old row.
                if (previousPosition == holder.getLayoutPosition()) {
                    singleCheckBox.setChecked(false);
                    holder.itemView.setSelected(false);
                }
            } else if (controller.isMultiChoice()) {
                singleCheckBox.setVisibility(View.GONE);
                multiCheckBox.setVisibility(View.VISIBLE);
                // Position is captured at bind time and used as the map key when the row is
                // clicked.
                final int position = holder.getLayoutPosition();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multiCheckBox.isChecked()) {
                            multiCheckBox.setChecked(false);
                        } else {
                            multiCheckBox.setChecked(true);
                        }
                        // The map is updated after the toggle, so it stores the state now shown by
                        // the checkbox.
                        map.put(position, multiCheckBox.isChecked());
                    }
                });
                // Rows missing from the map start unchecked; this also keeps the unboxing below
                // from reading null.
                if (map.get(position) == null) {
                    map.put(position, false);
                }
                // Restores the stored state onto a recycled checkbox, since the view may show
                // another row's state.
                multiCheckBox.setChecked(map.get(position));
            }
        }

        /**
         * Records the new and old rows and asks RecyclerView to rebind both, so convertItem
         * redraws them from checkedPosition and previousPosition.
         */
        public void updateSelection(int previous, int current) {
            //设置当前选中项
            checkedPosition = current;
            notifyItemChanged(checkedPosition);
            //更新上次选中项
            if (previous != current) {
                previousPosition = previous;
                notifyItemChanged(previous);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart because the dialog object is used here, after the earlier lifecycle
        // steps.
        getDialog().setCancelable(controller.isCancelable());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads back, so the controller survives recreation.
        outState.putSerializable("key_save", controller);
    }
}
