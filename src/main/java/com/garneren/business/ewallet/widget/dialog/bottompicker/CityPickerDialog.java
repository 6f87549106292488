/*
 * Shows a bottom-anchored dialog with a three-level CityPicker wheel and close and confirm
 * buttons, configured through the nested Builder. Builder.build copies the builder settings into
 * the dialog's PickerConfig, seeds the three selected indices, and stores the confirm and close
 * listeners as Messages in the fragment arguments. When the dialog is created, createContentView
 * reads the config, fills the picker and keeps the selected indices in step with the wheel. Each
 * button then sends its stored Message or, if there is none, dismisses, and callers can read the
 * selected getters at that moment to learn the chosen positions.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.widget.dialog.BaseDialogFragment2;
import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnConfirmListener;
import com.garneren.business.ewallet.widget.dialog.bottompicker.widget.CityPicker;

import java.util.List;

public class CityPickerDialog<T> extends BaseDialogFragment2 {

    /**
     * Filled by Builder.applyTo inside build and read in createContentView; a dialog made with the
     * no-arg constructor alone keeps every value here null or false, so the layout texts stay
     * unchanged and the picker gets null lists.
     */
    final PickerConfig config = new PickerConfig();
    /**
     * Current wheel positions: seeded by build, possibly replaced by the config's current
     * position, pushed to the picker once, then overwritten on every wheel change; they are plain
     * fields and not saved in the instance state.
     */
    private int selectedFirst, selectedSecond, selectedThird;


    public int getSelectedFirst() {
        return selectedFirst;
    }

    /**
     * Changing any of these setters' values after the view exists does not move the wheel, because
     * setSelection is called only while createContentView runs.
     */
    public void setSelectedFirst(int selectedFirst) {
        this.selectedFirst = selectedFirst;
    }

    public int getSelectedSecond() {
        return selectedSecond;
    }

    public void setSelectedSecond(int selectedSecond) {
        this.selectedSecond = selectedSecond;
    }

    public int getSelectedThird() {
        return selectedThird;
    }

    public void setSelectedThird(int selectedThird) {
        this.selectedThird = selectedThird;
    }

    public CityPickerDialog() {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data and listeners live only in the instance that Builder.build filled, so a copy
        // that the framework re-creates (a turn of the screen) closes instead of showing empty.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is null when the fragment is not shown as a dialog, for example after
        // onCreate called setShowsDialog(false) on a re-created instance, so there is no window to
        // lay out.
        if (getDialog() == null) {
            return;
        }
        // Anchors the window to the bottom edge at full screen width, with the height following
        // the content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside touches close the dialog through the framework; the listener Messages
        // are sent only from the button handlers in createContentView.
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);

        //无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        //点外可取消
        dialog.setCanceledOnTouchOutside(true);

        View contentView = createContentView();
        dialog.setContentView(contentView);
        return dialog;
    }

    View createContentView() {
        // Inflated with a null parent, so the placement and width come from the window attributes
        // set in onStart.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ewallet_widget_city_picker_dialog, null);
        TextView closeTv = rootView.findViewById(R.id.close_tv);
        TextView titleTv = rootView.findViewById(R.id.title_tv);
        TextView confirmTv = rootView.findViewById(R.id.confirm_tv);

        // A null config text leaves whatever text the layout itself defines.
        if (config.getCloseText() != null) {
            closeTv.setText(config.getCloseText());
        }
        if (config.getTitle() != null) {
            titleTv.setText(config.getTitle());
        }
        if (config.getConfirmText() != null) {
            confirmTv.setText(config.getConfirmText());
        }

        CityPicker cityPicker = rootView.findViewById(R.id.city_picker);
        // With a non-empty tabNames, the config's current position replaces the builder's first
        // index; for example, tabNames {"A","B"} with currentPosition 1 starts the first wheel at
        // 1 whatever p1 was given. Builder has no setter for tab names, so only direct writes to
        // its public params reach this branch.
        if (config.getTabNames() != null && config.getTabNames().length > 0) {
            selectedFirst = config.getCurrentPosition();
        }
        cityPicker.setCircle(config.isCyclic());

        // The lists are loaded before the selection is applied, so the three indices point into
        // these lists.
        cityPicker.setData(config.getFirstLevelItems(), config.getSecondLevelItems(), config.getThirdLevelItems());
        cityPicker.setSelection(selectedFirst, selectedSecond, selectedThird);

        // Keeps the three fields equal to the wheel's current positions, so the getters return the
        // live choice, for example inside a confirm listener.
        cityPicker.setOnDateChangedListener(new CityPicker.OnCityChangedListener() {
            @Override
            public void onCityChanged(int index1, int index2, int index3) {
                selectedFirst = index1;
                selectedSecond = index2;
                selectedThird = index3;
            }
        });
        // Read once here; the click handlers look up the Messages that build stored under
        // "onConfirmListener" and "onCloseListener".
        final Bundle arguments = getArguments();

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a copy made by Message.obtain, because a Looper recycles a Message after
                // dispatching it and the stored one must stay usable for later clicks. Once a
                // Message is sent, this handler leaves the dialog open and closing is up to
                // whatever handles it; with no Message the click only dismisses.
                boolean isDispatched = false;
                if (arguments != null) {
                    Parcelable parcelable = arguments.getParcelable("onCloseListener");
                    if (parcelable != null && parcelable instanceof Message) {
                        Message.obtain((Message) parcelable).sendToTarget();
                        isDispatched = true;
                    } else {
                        isDispatched = false;
                    }
                }
                if (!isDispatched) {
                    dismiss();
                }
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the close button but with the confirm Message; with no confirm
                // listener the button just dismisses and the selection is reported to no one.
                boolean isDispatched = false;
                if (arguments != null) {
                    Parcelable parcelable = arguments.getParcelable("onConfirmListener");
                    if (parcelable != null && parcelable instanceof Message) {
                        Message.obtain((Message) parcelable).sendToTarget();
                        isDispatched = true;
                    } else {
                        isDispatched = false;
                    }
                }
                if (!isDispatched) {
                    dismiss();
                }
            }
        });

        return rootView;
    }


    public static class Builder<T> {
        /**
         * Public, so callers can also set fields that have no setter here, such as tabNames or
         * currentPosition; build passes all of it to PickerConfig.applyTo.
         */
        public final PickerConfig.Builder params = new PickerConfig.Builder();

        /**
         * 取消按钮文字
         *
         * @param text
         * @return
         */
        public Builder setCloseText(CharSequence text) {
            params.closeText = text;
            return this;
        }

        /**
         * 标题
         *
         * @param text
         * @return
         */
        public Builder setTitle(CharSequence text) {
            params.title = text;
            return this;
        }

        /**
         * 确认按钮文字
         *
         * @param text
         * @return
         */
        public Builder setConfirmText(CharSequence text) {
            params.confirmText = text;
            return this;
        }

        /**
         * The lists are stored by reference, so later changes to them are visible to the dialog
         * built from this Builder.
         */
        public Builder setItems(
                List<T> firstLevelItems,
                List<List<T>> secondLevelItems,
                List<List<List<T>>> thirdLevelItems
                ) {
            params.firstLevelItems = firstLevelItems;
            params.secondLevelItems = secondLevelItems;
            params.thirdLevelItems = thirdLevelItems;
            return this;
        }

        /**
         * Starting wheel positions; build copies them from these fields straight into the dialog,
         * and a non-empty tabNames later overrides p1 with currentPosition.
         */
        public Builder setSelectedPositions(int p1, int p2, int p3) {
            params.initialFirstIndex = p1;
            params.initialSecondIndex = p2;
            params.initialThirdIndex = p3;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener<CityPickerDialog> confirmListener) {
            params.cityConfirmListener = confirmListener;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            params.cyclic = cyclic;
            return this;
        }

        public Builder setCloseListener(OnCloseListener<CityPickerDialog> closeListener) {
            params.cityCloseListener = closeListener;
            return this;
        }


        /**
         * The config, starting indices and listener arguments are all filled here, so a dialog
         * created another way shows no data and has no listeners. The confirm listener goes to
         * obtainMessage with code 2 and the close listener with code 3.
         */
        public CityPickerDialog build() {
            CityPickerDialog dialog = new CityPickerDialog();
            params.applyTo(dialog.config);
            dialog.selectedFirst = params.initialFirstIndex;
            dialog.selectedSecond = params.initialSecondIndex;
            dialog.selectedThird = params.initialThirdIndex;

            // The Bundle is set even when empty, so getArguments is non-null, and both buttons
            // then fall back to dismiss because no Message is found.
            Bundle arguments = new Bundle();
            if (params.cityConfirmListener != null) {
                arguments.putParcelable("onConfirmListener", dialog.obtainMessage(2, params.cityConfirmListener));
            }
            if (params.cityCloseListener != null) {
                arguments.putParcelable("onCloseListener", dialog.obtainMessage(3, params.cityCloseListener));
            }
            dialog.setArguments(arguments);
            return dialog;
        }
    }

}
