/*
 * Shows a rounded tip dialog in one of three layouts (centered, bottom sheet or top), chosen once
 * by the type passed to the constructor. The constructor inflates that layout, sizes it against
 * the screen width and binds the views and button click handlers. The chained setters only store
 * text and colour strings, and show() writes them into the views after super.show(), so values set
 * before a show() call take effect at that call. Each button dismisses the dialog first and then
 * calls the matching ButtonListener method if a listener is set. Colours are strings parsed with
 * Color.parseColor.
 */
package com.garneren.business.ewallet.widget.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.widget.DensityUtils;
import com.garneren.business.ewallet.widget.ScreenUtils;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public class TipDialog extends Dialog {

  /**
   * The constructor's type picks one of these; setupViews() and show() each switch on it.
   */
  public static final int TYPE_COMMON_CENTER = 0;
  public static final int TYPE_COMMON_BOTTOM = 1;
  public static final int TYPE_COMMON_TOP = 2;

  /**
   * Fixed at construction; it decides both which views are bound and which apply method show()
   * runs.
   */
  private int type;//见上

  private RoundTextView titleView;
  private RoundTextView contentView;
  private RoundTextView button1;
  private RoundTextView button2;
  private RoundTextView button3;

  /**
   * Which dividers are bound depends on type: divider only in the center layout, dividerContent
   * only in the bottom layout, and dividerSecond and dividerThird in the bottom and top layouts.
   */
  private View divider;
  private View dividerContent;
  private View dividerSecond;
  private View dividerThird;

  private String title;
  private String titleColor;

  private String content;
  private String contentColor;
  /**
   * Applied only when it differs from NO_GRAVITY, so by default the layout's own gravity is kept;
   * only the center layout reads it.
   */
  private int contentGravity = Gravity.NO_GRAVITY;

  private String button1Text;
  private String button1Color;
  private String button2Text;
  private String button2Color;
  /**
   * button3Text, button3Color and the two divider flags are read only by the bottom layout.
   */
  private String button3Text;
  private String button3Color;
  private boolean showSecondDivider;
  private boolean showThirdDivider;

  public TipDialog(Context context) {
    this(context, TYPE_COMMON_CENTER);
  }

  public TipDialog(Context context, int type) {
    super(context, R.style.EwalletRoundDialog);
    // Must be assigned before setupViews(), because that method switches on it.
    this.type = type;
    setupViews();
  }

  /**
   * Inflates the layout for the type, sizes it, binds the fields that layout has, then wires the
   * button clicks; fields a layout lacks stay null.
   */
  private void setupViews() {
    int screenWidth = ScreenUtils.getScreenWidth();
    switch (type) {
      case TYPE_COMMON_CENTER:
        View v1 = LayoutInflater.from(getContext()).inflate(R.layout.ewallet_widget_dialog_common_center, null);
        setContentView(v1);

        // Layout params are read only after setContentView, since a root inflated with a null
        // parent has none of its own.
        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) v1.getLayoutParams();
        // 100dp is taken off the width and split into 50dp margins on each side; for example, a
        // 1080px screen at density 3 gives 1080 - 300 = 780px wide with 150px margins.
        lp1.width = screenWidth - DensityUtils.dpToPx(100);//屏幕50dp
        lp1.leftMargin = DensityUtils.dpToPx(100) / 2;//屏幕50dp
        lp1.rightMargin = DensityUtils.dpToPx(100) / 2;//屏幕50dp
        v1.setLayoutParams(lp1);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        button1 = findViewById(R.id.tv_button1);
        divider = findViewById(R.id.v_divider);
        button2 = findViewById(R.id.tv_button2);
        break;
      case TYPE_COMMON_BOTTOM:
        View v2 = LayoutInflater.from(getContext()).inflate(R.layout.ewallet_widget_dialog_common_bottom, null);
        setContentView(v2);

        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) v2.getLayoutParams();
        // The bottom sheet is 12dp narrower than the screen and sits 10dp above the bottom edge.
        lp2.width = screenWidth - DensityUtils.dpToPx(12);
        lp2.bottomMargin = DensityUtils.dpToPx(10);
        v2.setLayoutParams(lp2);

        // Clearing the decor padding lets the content reach the width set above.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);

        contentView = findViewById(R.id.tv_content);
        button1 = findViewById(R.id.tv_button1);
        button2 = findViewById(R.id.tv_button2);
        button3 = findViewById(R.id.tv_button3);
        dividerContent = findViewById(R.id.v_divider1);
        dividerSecond = findViewById(R.id.v_divider2);
        dividerThird = findViewById(R.id.v_divider3);
        break;

      case TYPE_COMMON_TOP:
        View v4 = LayoutInflater.from(getContext()).inflate(R.layout.ewallet_widget_dialog_common_top, null);
        setContentView(v4);

        ViewGroup.MarginLayoutParams lp4 = (ViewGroup.MarginLayoutParams) v4.getLayoutParams();
        // The top dialog spans the full screen width.
        lp4.width = screenWidth;
        v4.setLayoutParams(lp4);

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A dim amount of 0 leaves the screen behind the top dialog undimmed.
        getWindow().setDimAmount(0);

        button1 = findViewById(R.id.tv_button1);
        button2 = findViewById(R.id.tv_button2);
        button3 = findViewById(R.id.tv_button3);
        dividerSecond = findViewById(R.id.v_divider2);
        dividerThird = findViewById(R.id.v_divider3);

        RoundLinearLayout rll_dialog = findViewById(R.id.rll_dialog);
        // Tapping the outer container closes the top dialog without calling the listener.
        rll_dialog.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });
        break;
    }

    // button1 is bound in every layout, so it is wired without a null check, whereas button3 is
    // null in the center layout.
    button1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // dismiss() runs before the callback, so the listener runs with the dialog already
        // closing.
        dismiss();
        // The listener is read at click time, so setListener can be called after construction.
        if (listener != null) {
          listener.onFirstButtonClick();
        }
      }
    });

    if (button2 != null) {
      button2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
          if (listener != null) {
            listener.onSecondButtonClick();
          }
        }
      });
    }

    if (button3 != null) {
      button3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
          if (listener != null) {
            listener.onThirdButtonClick();
          }
        }
      });
    }


  }

  /**
   * The title is hidden when it is null or empty. button2 and its divider are shown together only
   * when button2Text is non-empty, which gives a one- or two-button row.
   */
  private void applyCenterLayout() {

    if (title == null || TextUtils.isEmpty(title)) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title);
      if (titleColor != null) {
        titleView.setTextColor(Color.parseColor(titleColor));
      }
    }

    contentView.setText(content);
    if (contentColor != null) {
      contentView.setTextColor(Color.parseColor(contentColor));
    }
    if (contentGravity != Gravity.NO_GRAVITY) {
      contentView.setGravity(contentGravity);
    }

    button1.setText(button1Text);
    if (button1Color != null) {
      button1.setTextColor(Color.parseColor(button1Color));
    }

    if (button2Text == null || TextUtils.isEmpty(button2Text)) {
      divider.setVisibility(View.GONE);
      button2.setVisibility(View.GONE);
    } else {
      divider.setVisibility(View.VISIBLE);
      button2.setVisibility(View.VISIBLE);
      button2.setText(button2Text);
      if (button2Color != null) {
        button2.setTextColor(Color.parseColor(button2Color));
      }
    }
  }

  private void applyBottomLayout() {

    // The 3dp radius is set only on the corners that end up as the sheet's outer edges, which
    // depend on which parts are visible.
    int radius = DensityUtils.dpToPx(3);

    // With no content, button1 becomes the topmost item, so it takes the top corners.
    if (content == null || TextUtils.isEmpty(content)) {
      contentView.setVisibility(View.GONE);
      dividerContent.setVisibility(View.GONE);

      button1.getDelegate().setCornerRadius_TL(radius);
      button1.getDelegate().setCornerRadius_TR(radius);
    } else {
      contentView.setVisibility(View.VISIBLE);
      contentView.setText(content);
      dividerContent.setVisibility(View.VISIBLE);

      if (contentColor != null) {
        contentView.setTextColor(Color.parseColor(contentColor));
      }
    }

    button1.setText(button1Text);
    if (button1Color != null) {
      button1.setTextColor(Color.parseColor(button1Color));
    }

    // With no second button, button1 is the last item and takes the bottom corners.
    if (button2Text == null || TextUtils.isEmpty(button2Text)) {
      button2.setVisibility(View.GONE);

      button1.getDelegate().setCornerRadius_BL(radius);
      button1.getDelegate().setCornerRadius_BR(radius);
    } else {
      button2.setVisibility(View.VISIBLE);
      button2.setText(button2Text);

      // With showSecondDivider set, button2 stands as its own rounded block, so button1 gets the
      // bottom corners and button2 gets all four; otherwise button2 carries the bottom corners.
      if (showSecondDivider) {
        dividerSecond.setVisibility(View.VISIBLE);

        button1.getDelegate().setCornerRadius_BL(radius);
        button1.getDelegate().setCornerRadius_BR(radius);

        button2.getDelegate().setCornerRadius(radius);
      } else {
        dividerSecond.setVisibility(View.GONE);

        button2.getDelegate().setCornerRadius_BL(radius);
        button2.getDelegate().setCornerRadius_BR(radius);
      }

      if (button2Color != null) {
        button2.setTextColor(Color.parseColor(button2Color));
      }
    }

    // TextUtils.isEmpty also covers null. Without button3, button2 takes the bottom corners, and
    // this runs even when button2 was hidden above.
    if (TextUtils.isEmpty(button3Text)) {
      button3.setVisibility(View.GONE);

      button2.getDelegate().setCornerRadius_BL(radius);
      button2.getDelegate().setCornerRadius_BR(radius);
    } else {
      button3.setVisibility(View.VISIBLE);
      button3.setText(button3Text);

      // With showThirdDivider set, button2 and button3 are each fully rounded as separate blocks;
      // otherwise no radius is set on button3 here.
      if (showThirdDivider) {
        dividerThird.setVisibility(View.VISIBLE);

        button2.getDelegate().setCornerRadius(radius);
        button3.getDelegate().setCornerRadius(radius);
      } else {
        dividerThird.setVisibility(View.GONE);
      }

      if (button3Color != null) {
        button3.setTextColor(Color.parseColor(button3Color));
      }
    }


  }

  /**
   * The top layout always shows both buttons with whatever text is stored and ignores the title,
   * content and button3 values.
   */
  private void applyTopLayout() {

    button1.setText(button1Text);
    if (button1Color != null) {
      button1.setTextColor(Color.parseColor(button1Color));
    }

    button2.setText(button2Text);
    if (button2Color != null) {
      button2.setTextColor(Color.parseColor(button2Color));
    }
  }

  private ButtonListener listener;

  /**
   * Returns this so calls can be chained with the text setters.
   */
  public TipDialog setListener(ButtonListener listener) {
    this.listener = listener;
    return this;
  }

  @Override
  public void show() {

    // Without a context, the dialog is neither shown nor filled.
    if (null == this.getContext()) {
      return;
    }

    super.show();
    // The views are filled after super.show(), so values from the setters are applied on each show
    // call rather than when they are set.
    switch (type) {
      case TYPE_COMMON_CENTER:
        applyCenterLayout();
        break;
      case TYPE_COMMON_BOTTOM:
        applyBottomLayout();
        break;
      case TYPE_COMMON_TOP:
        applyTopLayout();
        break;
    }
  }

  public TipDialog setTitleText(String title) {
    // Passing a null colour keeps the layout's own title colour.
    return setTitleTextAndColor(title, null);
  }

  public TipDialog setTitleTextAndColor(String title, String color) {
    this.title = title;
    this.titleColor = color;
    return this;
  }

  public TipDialog setContentText(String content) {
    return setContentTextAndColor(content, null);
  }

  public TipDialog setContentTextAndColor(String content, String color) {
    this.content = content;
    this.contentColor = color;
    return this;
  }

  public TipDialog setButton1TextAndColor(String text, String color) {
    this.button1Text = text;
    this.button1Color = color;
    return this;
  }

  public TipDialog setButton2Text(String text) {
    return setButton2TextAndColor(text, null);
  }

  public TipDialog setButton2TextAndColor(String text, String color) {
    this.button2Text = text;
    this.button2Color = color;
    return this;
  }

  /**
   * The class is abstract with empty default methods, so callers override only the buttons they
   * use.
   */
  public static abstract class ButtonListener {
    public void onSecondButtonClick() {

    }

    public void onFirstButtonClick() {

    }

    public void onThirdButtonClick() {

    }
  }
}
