/*
 * Shows a dialog with an optional image, title, description and close control, plus up to three
 * buttons, all driven by the PraiseParams the fragment owns. onCreateView applies the params in
 * order: first the title and description top margins, which depend on whether an image is set,
 * then texts and colors, then button visibility and bottom margins, and finally the click
 * handlers. Click outcomes come from Message objects stored as Parcelable fragment arguments under
 * fixed keys. When one is found, a copy is sent to its target and the dialog stays open; otherwise
 * the click just dismisses.
 */
package com.garneren.lib.widget.dialog.common;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.BaseDialogFragment;

public class PraiseDialogFragment extends BaseDialogFragment {

  private View mView;
  private RelativeLayout closeImageContainer;
  /**
   * Package-visible so that code in the same package can reach it. It is read in onCreateView and,
   * for cancelable, in onStart.
   */
  final PraiseParams params = new PraiseParams();

  public PraiseDialogFragment() {
    // Required empty public constructor
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // border
    setStyle(STYLE_NO_FRAME, R.style.InsetDialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    mView = inflater.inflate(R.layout.praise_dialog_fragment, container, false);
    Button rightTextView = mView.findViewById(R.id.primary_button);
    Button rightTextView_left = mView.findViewById(R.id.secondary_button);
    Button rightTextView_left_left = mView.findViewById(R.id.tertiary_button);
    ImageView imageView = mView.findViewById(R.id.img_id);
    closeImageContainer = mView.findViewById(R.id.rel_close_img);
    TextView title = mView.findViewById(R.id.title);
    TextView desc = mView.findViewById(R.id.desc);
    ImageView close = mView.findViewById(R.id.close);

    // Hides the whole container around the close icon, not just the icon, so its space disappears
    // too.
    if (!params.isCloseVisible()) {
      closeImageContainer.setVisibility(View.GONE);
    }

    //这里是让title和desc，随着图片的有无进行布局上的适配。
    if (params.getImageResId() != 0) {
      // With an image and both texts, the title sits 11dp below the image and the description 4dp
      // below the title.
      if (params.getTitle() != null && params.getDesc() != null) {
        LinearLayout.LayoutParams titleLayoutparams = (LinearLayout.LayoutParams) title
            .getLayoutParams();
        setTopMargin(titleLayoutparams, 11);
        title.setLayoutParams(titleLayoutparams);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) desc
            .getLayoutParams();
        setTopMargin(layoutParams, 4);
        desc.setLayoutParams(layoutParams);
      }

      // With an image and a title only, the title alone gets the 11dp gap.
      if (params.getTitle() != null && params.getDesc() == null) {
        LinearLayout.LayoutParams titleLayoutparams = (LinearLayout.LayoutParams) title
            .getLayoutParams();
        setTopMargin(titleLayoutparams, 11);
        title.setLayoutParams(titleLayoutparams);
      }
      // With an image and a description only, the description takes the 11dp gap below the image.
      if (params.getTitle() == null && params.getDesc() != null) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) desc
            .getLayoutParams();
        setTopMargin(layoutParams, 11);
        desc.setLayoutParams(layoutParams);
      }
    } else {
      // Without an image only one case changes: the description moves 8dp below the title. Every
      // other case keeps the layout's margins.
      if (params.getTitle() != null && params.getDesc() != null) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) desc
            .getLayoutParams();
        setTopMargin(layoutParams, 8);
        desc.setLayoutParams(layoutParams);
      }
    }

    if (params.getImageResId() == 0) {
      imageView.setVisibility(View.GONE);
    } else {
      imageView.setImageResource(params.getImageResId());
    }

    if (params.getTitle() != null) {
      title.setText(params.getTitle());
    } else {
      title.setVisibility(View.GONE);
    }
    // Runs after the text check, so titleVisible false hides the title even when it has text. It
    // cannot make a null title visible.
    if (!params.isTitleVisible()) {
      title.setVisibility(View.GONE);
    }

    if (params.getDesc() != null) {
      desc.setText(params.getDesc());
    } else {
      desc.setVisibility(View.GONE);
    }

    // Each button property is applied only when it is non-null or non-zero, so unset values keep
    // the layout's defaults.
    if (params.getPrimaryText() != null) {
      rightTextView.setText(params.getPrimaryText());
    }
    if (params.getPrimaryBgResId() != 0) {
      rightTextView.setBackgroundResource(params.getPrimaryBgResId());
    }
    // setTextColor(int) takes a color value, not a resource id, so fully transparent 0 cannot be
    // set and counts as unset.
    if (params.getPrimaryTextColor() != 0) {
      rightTextView.setTextColor(params.getPrimaryTextColor());
    }
    if (params.getSecondaryText() != null) {
      rightTextView_left.setText(params.getSecondaryText());
    }
    if (params.getSecondaryTextColor() != 0) {
      rightTextView_left.setTextColor(params.getSecondaryTextColor());
    }
    if (params.getSecondaryBgResId() != 0) {
      rightTextView_left.setBackgroundResource(params.getSecondaryBgResId());
    }
    if (params.getTertiaryText() != null) {
      rightTextView_left_left.setText(params.getTertiaryText());
    }
    if (params.getTertiaryBgResId() != 0) {
      rightTextView_left_left.setBackgroundResource(params.getTertiaryBgResId());
    }
    if (params.getTertiaryTextColor() != 0) {
      rightTextView_left_left.setTextColor(params.getTertiaryTextColor());
    }

    if (params.isPrimaryVisible()) {
      rightTextView.setVisibility(View.VISIBLE);
    } else {
      rightTextView.setVisibility(View.GONE);
    }

    if (params.isSecondaryVisible()) {
      rightTextView_left.setVisibility(View.VISIBLE);
    } else {
      rightTextView_left.setVisibility(View.GONE);
    }

    if (params.isTertiaryVisible()) {
      rightTextView_left_left.setVisibility(View.VISIBLE);
    } else {
      rightTextView_left_left.setVisibility(View.GONE);
    }

    // When the primary button is hidden, one button gets a 27dp bottom margin with 20dp sides: the
    // secondary button if it is visible, otherwise the tertiary. If neither is visible, nothing
    // changes.
    if (!params.isPrimaryVisible()) {

      if (params.isSecondaryVisible() && params.isTertiaryVisible()) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightTextView_left
            .getLayoutParams();
        setBottomMargin(layoutParams, 27);
        rightTextView_left.setLayoutParams(layoutParams);
      } else if (params.isSecondaryVisible() && !params.isTertiaryVisible()) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightTextView_left
            .getLayoutParams();
        setBottomMargin(layoutParams, 27);
        rightTextView_left.setLayoutParams(layoutParams);
      } else if (!params.isSecondaryVisible() && params.isTertiaryVisible()) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightTextView_left_left
            .getLayoutParams();
        setBottomMargin(layoutParams, 27);
        rightTextView_left_left.setLayoutParams(layoutParams);
      }
    }

    // Read once here and captured by all four click handlers below.
    Bundle arguments = getArguments();
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Despite its name, isClose becomes true when a Message was sent, and in that case the
        // dialog is left open for the message's handler to dismiss.
        boolean isClose = false;
        if (arguments != null) {
          Parcelable messageClose = arguments.getParcelable("onCloseListener");
          if (messageClose != null && messageClose instanceof Message) {
            // Message.obtain makes a copy, so the stored argument itself is never queued and can
            // be sent again on later clicks.
            Message.obtain((Message) messageClose).sendToTarget();
            isClose = true;
          }
        }

        if (!isClose) {
          dismiss();
        }
      }
    });
    rightTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isClose = false;
        if (arguments != null) {
          Parcelable action = arguments.getParcelable("onPrimaryButtonListener");
          if (action != null && action instanceof Message) {
            Message.obtain((Message) action).sendToTarget();
            isClose = true;
          }
        }

        if (!isClose) {
          dismiss();
        }
      }
    });

    rightTextView_left.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isClose = false;
        if (arguments != null) {
          Parcelable action = arguments.getParcelable("onSecondaryButtonListener");
          if (action != null && action instanceof Message) {
            Message.obtain((Message) action).sendToTarget();
            isClose = true;
          }
        }

        if (!isClose) {
          dismiss();
        }
      }
    });

    rightTextView_left_left.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isClose = false;
        if (arguments != null) {
          Parcelable action = arguments.getParcelable("onTertiaryButtonListener");
          if (action != null && action instanceof Message) {
            Message.obtain((Message) action).sendToTarget();
            isClose = true;
          }
        }

        if (!isClose) {
          dismiss();
        }
      }
    });

    // 添加这一句，不管用不用，或者是什么颜色，都一定要加上
    // 表示背景是透明的，圆角效果就显示出来了
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    return mView;
  }

  /**
   * Replaces all four margins: 20dp on the left and right, bot dp at the bottom and 0 at the top,
   * converted through DensityUtils.dp2px.
   */
  private void setBottomMargin(LinearLayout.LayoutParams layoutParams, int bot) {
    layoutParams.setMargins(DensityUtils.dp2px(20.0F), 0, DensityUtils.dp2px(20.0F),
        DensityUtils.dp2px(bot));
  }

  /**
   * Replaces all four margins, so any side or bottom margin from the layout is lost and only the
   * top keeps a value.
   */
  private void setTopMargin(LinearLayout.LayoutParams layoutParams, int top) {
    layoutParams.setMargins(0, DensityUtils.dp2px(top), 0, 0);
  }


  @Override
  public void onStart() {
    super.onStart();
    // As in the permission dialog, this is applied in onStart, once the dialog exists.
    getDialog().setCancelable(params.isCancelable());
  }

  @Override
  public void onPause() {
    super.onPause();
  }

}
