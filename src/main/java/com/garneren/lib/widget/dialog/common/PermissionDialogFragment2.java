/*
 * Shows a modal dialog with an optional icon, title, description and close control, plus a
 * vertical stack of buttons described by a ButtonConfig. Callers configure it through the nested
 * builder, which writes into the PermissionController2 the fragment holds, and onCreateView then
 * reads that controller to show or hide views and wire up clicks. The controller is saved as a
 * Serializable under one key and read back in onCreateView. A button click passes the callback the
 * clicked view's position in buttonViews, or just dismisses when no callback is set; the close
 * icon notifies its listener and then dismisses.
 */
package com.garneren.lib.widget.dialog.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.BaseDialogFragment;
import com.garneren.lib.widget.dialog.DialogCallbacks;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialogFragment2 extends BaseDialogFragment {

  /**
   * Holds the Button widgets in the order addButtons created them, and the click handler reports
   * the clicked view's position in this list.
   */
  private List<View> buttonViews = new ArrayList<>();
  private PermissionController2 controller;

  /**
   * The controller exists from construction so that the builder can fill it before the fragment is
   * attached or shown.
   */
  public PermissionDialogFragment2() {
    controller = new PermissionController2();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // border
    setStyle(STYLE_NO_FRAME, R.style.InsetDialog);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // This must be the same key that onCreateView reads; otherwise a re-created dialog would find
    // no saved controller.
    outState.putSerializable("key_save", controller);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.pasc_permission_dialog_fragment2, container, false);
    LinearLayout container_btn = view.findViewById(R.id.btn_container);
    ImageView icon = view.findViewById(R.id.icon);
    TextView title = view.findViewById(R.id.title);
    TextView desc = view.findViewById(R.id.desc);
    ImageView close = view.findViewById(R.id.close);

    // On re-creation the framework builds the fragment with its no-argument constructor, leaving a
    // fresh controller without the builder's settings, so the saved controller replaces it.
    if (savedInstanceState != null) {
      controller = (PermissionController2) savedInstanceState.getSerializable("key_save");
    }
    // Reached when the saved entry is missing: the layout is returned as inflated, with nothing
    // shown or hidden and no listeners bound.
    if (controller == null) {
      return view;
    }

    if (!controller.isCloseVisible()) {
      close.setVisibility(View.GONE);
    }

    if (controller.getIconResId() == 0) {
      icon.setVisibility(View.GONE);
    } else {
      icon.setImageResource(controller.getIconResId());
    }

    adjustDesc(desc);
    if (controller.getTitle() != null) {
      title.setText(controller.getTitle());
    } else {
      title.setVisibility(View.GONE);
    }

    if (controller.getDesc() != null) {
      desc.setText(controller.getDesc());
    } else {
      desc.setVisibility(View.GONE);
    }

    // Requires the controller's button config and its item list to be non-null; an empty list
    // hides the whole button area.
    if (controller.getButtonConfig().getItems().isEmpty()) {
      container_btn.setVisibility(View.GONE);
    } else {
      addButtons(inflater, container_btn, controller.getButtonConfig());
    }

    // Every button except the last gets a 12dp gap below it, so three buttons end up with bottom
    // margins of 12, 12 and 0dp.
    int buttonSize = container_btn.getChildCount();
    for (int i = 0; i < buttonSize; i++) {
      View buttonView = container_btn.getChildAt(i);
      // The items were inflated with container_btn as parent, which gives them LinearLayout
      // params, so this cast holds.
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
      if (i == buttonSize - 1) {
        lp.bottomMargin = 0;
      } else {
        lp.bottomMargin = DensityUtils.dip2px(getContext(), 12.0F);
      }
      buttonView.setLayoutParams(lp);
      // With no button callback a click only dismisses; with one, the callback receives the
      // fragment and decides whether to dismiss.
      buttonView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (controller.buttonClickListener != null) {
            controller.buttonClickListener
                .onClick(PermissionDialogFragment2.this, buttonViews.indexOf(buttonView));
          } else {
            dismiss();
          }
        }
      });
    }
    bindCloseListeners(close);
    return view;
  }

  /**
   * Calls getDialog(), so it relies on the dialog already existing, which it does once
   * onCreateView runs for a fragment shown as a dialog.
   */
  private void bindCloseListeners(ImageView close) {
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is told first, and dismiss follows whether or not a listener is set.
        if (controller.closeListener != null) {
          controller.closeListener.onClose(PermissionDialogFragment2.this);
        }
        dismiss();
      }
    });
    // This fires on every way the dialog closes, including button clicks, the close icon and
    // cancel, not only the close icon.
    getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (controller.dismissListener != null) {
          controller.dismissListener.onDismiss(PermissionDialogFragment2.this);
        }
      }
    });
  }

  /**
   * Reads all three ButtonConfig lists at the same index, so each must be at least as long as
   * items. Text colors go through getColorStateList, so each id must name a color or a color state
   * list resource.
   */
  private void addButtons(LayoutInflater inflater, LinearLayout container_btn,
      ButtonConfig buttonConfig) {
    for (int i = 0; i < buttonConfig.getItems().size(); i++) {
      View view = inflater
          .inflate(R.layout.pasc_item_button_permission2, container_btn, false);
      Button btn = view.findViewById(R.id.btn);
      btn.setText(buttonConfig.getItems().get(i));
      btn.setBackgroundResource(buttonConfig.getBackgroundResIds().get(i));
      btn.setTextColor(getResources().getColorStateList(buttonConfig.getTextColors().get(i)));
      container_btn.addView(view);
      buttonViews.add(btn);
    }
  }

  /**
   * Both title and description: the layout margins are kept. Title only: the description is
   * hidden. Description only: its margins are cleared so it sits at the top. Neither: nothing
   * changes here, and the later null checks hide both.
   */
  private void adjustDesc(TextView mDesc) {
    if (controller.getTitle() != null && controller.getDesc() != null) {
      return;
    }
    if (controller.getTitle() != null && controller.getDesc() == null) {
      mDesc.setVisibility(View.GONE);
      return;
    }

    if (controller.getTitle() == null && controller.getDesc() != null) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDesc
          .getLayoutParams();
      layoutParams.setMargins(0, 0, 0, 0);
      mDesc.setLayoutParams(layoutParams);
    }

  }

  @Override
  public void onStart() {
    super.onStart();
    // Applied in onStart because the dialog exists by then, and it decides whether the dialog can
    // be cancelled.
    getDialog().setCancelable(controller.isCancelable());
  }

  /**
   * The fluent setters only fill the controller builder; build creates the fragment and copies the
   * settings into its controller, so every setter must be called before build.
   */
  public static class PermissionFragmentBuilder {

    private final PermissionController2.PermissionControllerBuilder controllerBuilder;

    public PermissionFragmentBuilder() {
      controllerBuilder = new PermissionController2.PermissionControllerBuilder();
    }

    /**
     * 是否显示关闭按钮
     */
    public PermissionFragmentBuilder setShowClose(boolean closeVisible) {
      controllerBuilder.closeVisible = closeVisible;
      return this;
    }

    /**
     * 如果不需要展示icon，则把resId设为0
     */
    public PermissionFragmentBuilder setIconResId(int iconResId) {
      controllerBuilder.iconResId = iconResId;
      return this;
    }

    public PermissionFragmentBuilder setTitle(CharSequence title) {
      controllerBuilder.title = title;
      return this;
    }

    public PermissionFragmentBuilder setDesc(CharSequence desc) {
      controllerBuilder.desc = desc;
      return this;
    }

    public PermissionFragmentBuilder setButtons(ButtonConfig buttonConfig,
        DialogCallbacks.ButtonClickCallback<PermissionDialogFragment2> buttonClickListener) {
      controllerBuilder.buttonConfig = buttonConfig;
      controllerBuilder.buttonClickListener = buttonClickListener;
      return this;
    }

    public PermissionFragmentBuilder setCloseListener(
        DialogCallbacks.CloseCallback<PermissionDialogFragment2> croseListener) {
      controllerBuilder.closeListener = croseListener;
      return this;
    }

    public PermissionDialogFragment2 build() {
      PermissionDialogFragment2 permissionDialogFragment2 = new PermissionDialogFragment2();
      controllerBuilder.apply(permissionDialogFragment2.controller);
      return permissionDialogFragment2;
    }
  }


}
