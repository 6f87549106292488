/*
 * Shows an agreement row or a warning hint on a certification screen, chosen from the user's
 * stored certification status, which is read once in the constructor. The constructor inflates the
 * layout, wires the clicks and then applies that status, so the visibility and the agreed flag are
 * set before any caller binds. Callers then use bindHint to fill the hint text and register a
 * toggle listener, isAgreed to check consent, and showConfirmDialog to gate the next step behind a
 * warning dialog.
 */
package com.garneren.business.cert.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.cert.R;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.userbase.user.config.UserConfig;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

public class CertSelectAgreementView extends LinearLayout {

  private Context mContext;
  private ImageView checkIcon;
  private TextView titlePrefixView;
  private TextView titleView;
  private TextView hintView;
  /**
   * Starts false but initData forces it to true for statuses -1, 0, 1 and 2, so only other
   * statuses require the user to tick the box.
   */
  private boolean agreed = false;
  /**
   * Holds -1 until initData copies the stored status; setHint and showConfirmDialog branch on it
   * later.
   */
  private int certStatus = -1;
  private OnAgreementCheckedListener agreementListener;

  public CertSelectAgreementView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    View contentView =
        LayoutInflater.from(context).inflate(R.layout.cert_view_select_agreement, this);
    initView(contentView);
    bindClickListeners();
    // Must run after initView because it changes the visibility of the views found there.
    initData();
  }

  private void initView(View contentView) {
    checkIcon = contentView.findViewById(R.id.pasc_cert_view_select_agreement_iv);
    titlePrefixView = contentView.findViewById(R.id.pasc_cert_view_select_agreement_title_pre);
    titleView = contentView.findViewById(R.id.pasc_cert_view_select_agreement_title);
    hintView = contentView.findViewById(R.id.pasc_cert_view_select_agreement_hint);
  }

  private void bindClickListeners() {
    checkIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips the flag and swaps the icon together so the image matches isAgreed, then reports
        // the new value if a listener is bound.
        if (agreed) {
          agreed = false;
          checkIcon.setImageResource(R.drawable.single_unselect);
        } else {
          agreed = true;
          checkIcon.setImageResource(R.drawable.check_select);
        }
        if (agreementListener != null) {
          agreementListener.onCheckedChanged(agreed);
        }
      }
    });

    titlePrefixView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the prefix text acts as a tap on the icon and toggles the same flag.
        checkIcon.callOnClick();
      }
    });

    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Resolves the agreement path resource into a full address through UserConfig and opens it
        // in a hybrid page; agreed is not changed.
        String url = UserConfig.getInstance()
            .getFullUrl(getResources().getString(R.string.user_cert_agreement_url));
        HybridManager.getInstance().start(mContext, url);
      }
    });
  }


  private void initData() {
    certStatus = UserConfig.getInstance().getCertStatus();
    // The certification status decides whether the agreement row or only the hint is shown
    switch (certStatus) {
      case -1:
      case 1:
        agreed = true;
        checkIcon.setVisibility(GONE);
        titlePrefixView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        hintView.setVisibility(GONE);
        break;
      case 0:
      case 2:
        agreed = true;
        checkIcon.setVisibility(GONE);
        titlePrefixView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        hintView.setVisibility(VISIBLE);
        break;
      // Any other status leaves the four views as the layout inflated them and agreed false, so
      // the user must tick the icon.
      default:
        break;
    }
  }

  /**
   * Fills the hint only for statuses 0 and 2, where initData made it visible. certWay 0 uses the
   * bank template, 1 and 2 use the face template with different type names, and any other value
   * uses the face template with the default type name.
   */
  private void setHint(int certWay) {
    if (certStatus == 0 || certStatus == 2) {
      String warningType;
      switch (certWay) {
        case 0:
          warningType = String.format(
              getResources().getString(R.string.user_cert_bank_agreement_hint_warning),
              getResources().getString(R.string.user_cert_agreement_warning_type_bank));
          break;
        case 2:
          warningType = String.format(
              getResources().getString(R.string.user_cert_face_agreement_hint_warning),
              getResources().getString(R.string.user_cert_agreement_warning_type_face_alipay));
          break;
        case 1:
          warningType = String.format(
              getResources().getString(R.string.user_cert_face_agreement_hint_warning),
              getResources().getString(R.string.user_cert_agreement_warning_type_face_pa));
          break;
        default:
          warningType = String.format(
              getResources().getString(R.string.user_cert_face_agreement_hint_warning),
              getResources().getString(R.string.user_cert_agreement_warning_type_default));
          break;
      }
      hintView.setText(warningType);
    }
  }

  public boolean isAgreed() {
    return agreed;
  }

  /**
   * The listener receives the dismissed dialog after its confirm button is tapped, or null when
   * the dialog is skipped, so it must cope with a null fragment; a null listener is allowed.
   */
  public void showConfirmDialog(FragmentManager fragmentManager, int certWay,
      final OnConfirmListener listener) {
    // Statuses -1, 3 and 0 skip the warning dialog and confirm at once
    if (certStatus != -1 && certStatus != 3 && certStatus != 0) {
      new ConfirmDialogFragment
          .Builder()
          .setCancelable(true)
          .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
            @Override
            public void onConfirm(ConfirmDialogFragment fragment) {
              fragment.dismiss();
              if (listener != null) {
                listener.onConfirm(fragment);
              }
            }
          })
          .setDesc(getWarningText(certWay))
          .setDescColor(getResources().getColor(R.color.gray_333333))
          .setHideCancelButton(true)
          .setConfirmText(getResources().getString(R.string.user_iknow))
          .setConfirmTextColor(getResources().getColor(R.color.user_dialog_confirm_textColor))
          .build()
          .show(fragmentManager, "certAgreement");
    } else if (listener != null) {
      listener.onConfirm(null);
    }
  }

  /**
   * Uses the same certWay mapping as setHint but with the warning templates, and an unknown way
   * falls back to the general agreement template instead of the face one; for example, certWay 5
   * formats user_cert_agreement_warning with the default type name.
   */
  private String getWarningText(int certWay) {
    String warningType;
    switch (certWay) {
      case 0:
        warningType = String.format(
            getResources().getString(R.string.user_cert_bank_agreement_warning),
            getResources().getString(R.string.user_cert_agreement_warning_type_bank));
        break;
      case 2:
        warningType =
            String.format(getResources().getString(R.string.user_cert_face_agreement_warning),
                getResources().getString(R.string.user_cert_agreement_warning_type_face_alipay));
        break;
      case 1:
        warningType =
            String.format(getResources().getString(R.string.user_cert_face_agreement_warning),
                getResources().getString(R.string.user_cert_agreement_warning_type_face_pa));
        break;
      default:
        warningType =
            String.format(getResources().getString(R.string.user_cert_agreement_warning),
                getResources().getString(R.string.user_cert_agreement_warning_type_default));
        break;
    }
    return warningType;
  }

  /**
   * Sets the hint text first and then replaces any earlier listener; a null listener stops toggle
   * reports.
   */
  public void bindHint(int certWay, OnAgreementCheckedListener listener) {
    setHint(certWay);
    agreementListener = listener;

  }

  public interface OnAgreementCheckedListener {

    void onCheckedChanged(boolean checked);
  }
}
