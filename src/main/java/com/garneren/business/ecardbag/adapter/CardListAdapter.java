/*
 * Backs a RecyclerView of stacked e-cards in which selected and last cards are expanded and the
 * rest are collapsed with a negative bottom margin, so each card is overlapped by the next.
 * bindItem fills each row's header, number, buttons and service tiles, then sets the row's
 * expanded or collapsed size without animation. Tapping a header animates the tapped card open and
 * the previously selected one closed, with the two stored AnimatorSets used to ignore taps while
 * either runs. selectedPosition and selectedId are state shared by taps, binding and
 * setSelectedId, and setSelectedId sends no notify, so only rows bound after it see the new
 * selection.
 */
package com.garneren.business.ecardbag.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.garneren.business.bike.R;
import com.garneren.business.ecardbag.base.BaseEcardActivity;
import com.garneren.business.ecardbag.utils.TextMaskUtils;
import com.garneren.business.ecardbag.view.CardAnimUtils;
import com.garneren.business.ecardbag.view.SmoothScrollLayoutManager;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.router.Router;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电子卡包卡片列表adapter
 */

public class CardListAdapter extends RecyclerView.Adapter {

    private List<EcardInfoResq.EcardInfoBean> list = new ArrayList<>();
    private BaseEcardActivity activity;
    /**
     * Position of the expanded card: 0 by default, moved by header taps and setSelectedId, and
     * compared with each position in bindItem.
     */
    public int selectedPosition;
    /**
     * Set on every successful header tap, including the path where the previous selection was the
     * last card.
     */
    public String selectedId;

    private OnCardSelectListener onCardSelectListener;
    private ConfirmDialogFragment dialogFragment;

    /**
     * Both sets are kept in fields so a header tap can be ignored while the expand or collapse
     * animation is still running.
     */
    private AnimatorSet expandAnimatorSet;
    private AnimatorSet collapseAnimatorSet;

    /**
     * Keeps the caller's list itself rather than a copy, so the isVisible flips in the eye toggle
     * write into the caller's beans; the list must not be null because getItemCount reads its
     * size.
     */
    public CardListAdapter(List<EcardInfoResq.EcardInfoBean> infobean, BaseEcardActivity activity) {
        list = infobean;
        this.activity = activity;
        this.selectedPosition = 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createCardViewHolder, so the cast always holds.
        bindItem((CardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.pasc_ecard_item_info, parent, false);
        return new CardViewHolder(view);
    }

    public void bindItem(final CardViewHolder holder, final int position) {

        final EcardInfoResq.EcardInfoBean bean = list.get(position);

        // Only cardStatus 1 loads the remote background. If bgImgUrl is null, the header shows
        // the default background.
        if (1 == bean.cardStatus) {
            if (null != bean.bgImgUrl) {
                ImageLoader.getInstance().displayWithError(
                        bean.bgImgUrl.cardUrl, holder.headerImage,
                        R.drawable.pasc_ecard_list_bg_default, R.drawable.pasc_ecard_list_bg_default);
            } else {
                holder.headerImage.setImageResource(R.drawable.pasc_ecard_list_bg_default);
            }
        } else {
            holder.headerImage.setImageResource(R.drawable.pasc_card_bg_failure);
        }
        //点击卡头部,展开该卡并收起上一张选中的卡
        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HashMap<>();
                //防止重复点击
                if (position == selectedPosition) {
                    return;
                }
                // Ignores taps while an earlier expand or collapse runs; starting new sets would
                // overwrite these fields while the old animations still move the rows.
                if (collapseAnimatorSet != null && collapseAnimatorSet.isRunning() || expandAnimatorSet
                        != null && expandAnimatorSet.isRunning()) {
                    return;
                }

                // The tap is logged before any animation, with the card name formatted into the
                // label string.
                StatisticsManager.getInstance().onEvent(activity.getString(R.string.pasc_ecard_event_id_open_ecard_item), "ecard_click",
                        String.format(activity.getString(R.string.pasc_ecard_event_lable_open_ecard_item), bean.name), "APP", null);


                // The row's parent RecyclerView serves both as the height animator's parent and
                // for finding the previously selected row.
                RecyclerView parentView = (RecyclerView) holder.itemView.getParent();
                //执行展开动画
                animateExpand(holder.itemView, parentView, holder, true);
                selectedId = bean.id;

                // 上一位置是最后一个
                if (selectedPosition == list.size() - 1) {
                    // The last card is always kept expanded, so nothing needs collapsing; this
                    // path returns without calling onCardSelected.
                    selectedPosition = position;
                    return;
                }
                // findViewHolderForLayoutPosition returns null when the old row isn't laid out,
                // such as when it is scrolled off screen. The fallback then fetches its view from
                // the layout manager and sets the collapsed size without animation.
                CardListAdapter.CardViewHolder lastHolder = (CardViewHolder) parentView.findViewHolderForLayoutPosition(selectedPosition);
                if (lastHolder != null) {
                    // A laid-out previous row collapses with animation, using its own holder.
                    animateCollapse(lastHolder.itemView, parentView, lastHolder, true);
                } else if (selectedPosition >= 0) {
                    View itemView = ((SmoothScrollLayoutManager) parentView.getLayoutManager())
                            .getViewForPosition(selectedPosition);
                    if (itemView != null) {
                        animateCollapse(itemView, parentView, null, false);
                    }
                }
                if (onCardSelectListener != null) {
                    onCardSelectListener.onCardSelected(position);
                }
                // Updated last so the lookups above still see the old selection.
                selectedPosition = position;
            }
        });
        //显示卡所属单位名称
        holder.titleView.setText(bean.deptName);
        //点击二维码图标，若该卡二维码不可用，弹框提示
        holder.barcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "0" opens the dialog; any other value, including null, does nothing on tap.
                if ("0".equals(bean.isShowQrcode)) {
                    showUnuseDialog(bean.name);
                }
            }
        });
        //显示卡名称
        holder.subTitleView.setText(bean.name);
        //默认为可见
        holder.visibilityView.setVisibility(View.VISIBLE);

        // 若数据为空，隐藏缩略信息
        if (TextUtils.isEmpty(bean.configValue)) {
            holder.visibilityView.setVisibility(View.GONE);
            holder.numberView.setVisibility(View.GONE);
        } else {
            holder.visibilityView.setVisibility(View.VISIBLE);
            holder.numberView.setVisibility(View.VISIBLE);
        }
        //isShowData 为 1 时显示查看明细按钮
        if ("1".equals(bean.isShowData)) {
            holder.checkAccountButton.setVisibility(View.VISIBLE);
        } else {
            holder.checkAccountButton.setVisibility(View.GONE);
        }
        //设置查看明细按钮文字
        holder.checkAccountButton
                .setText(activity.getResources().getString(R.string.pasc_ecard_list_detial));
        //查看明细按钮背景颜色
        holder.checkAccountButton.getDelegate()
                .setBackgroundColor(activity.getResources().getColor(R.color.pasc_ecard_info_btn_nomarl_color));
        //隐藏废止提示
        holder.abolishView.setVisibility(View.GONE);

        //点击查看明细，进入电子卡详情页
        holder.checkAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().onEvent(activity.getString(R.string.pasc_ecard_event_id_open_ecard_detail), "ecard_click",
                        String.format(activity.getString(R.string.pasc_ecard_event_lable_open_ecard_detail), bean.name), "APP", null);
                Bundle bundle = new Bundle();
                // The whole bean travels as a Serializable extra under "ecardInfo", with the
                // position under "id_posive".
                bundle.putSerializable("ecardInfo", bean);
                // getAdapterPosition is read at click time, so it reflects changes since binding;
                // it is RecyclerView.NO_POSITION (-1) if the row is being removed.
                bundle.putInt("id_posive", holder.getAdapterPosition());
                Router.navigateWithBundle("/ecard/info/main", bundle);
            }
        });

        //点击小眼睛进行数据隐藏/显示
        holder.visibilityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping isVisible and calling notifyItemChanged rebinds this row, and
                // updateCardNumber then sets the eye icon and text. For example, "1" becomes "0",
                // which shows the hide icon and the masked value.
                if ("1".equals(bean.isVisible)) {
                    // 刷新
                    list.get(holder.getLayoutPosition()).isVisible = "0";
                    notifyItemChanged(holder.getLayoutPosition());
                } else {
                    // 刷新
                    list.get(holder.getLayoutPosition()).isVisible = "1";
                    notifyItemChanged(holder.getLayoutPosition());
                }
            }
        });

        //设置电子卡卡号数据
        updateCardNumber(bean, holder);
        // 渲染电子卡应用
        bindServices(bean, position, holder);

        //设置 item 的展开收起首次状态
        if (position == list.size() - 1 || position == selectedPosition) {
            animateExpand(holder.itemView, (View) holder.itemView.getParent(), holder, false);
        } else {
            animateCollapse(holder.itemView, (View) holder.itemView.getParent(), holder, false);
        }
    }

    /**
     * Caches the row's subviews once per inflated view, so rebinding does not search the view tree
     * again.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        View bottomView;
        LinearLayout contentContainer;
        public ImageView headerImage;
        TextView titleView;
        ImageView barcodeView;
        TextView subTitleView;
        TextView numberView;
        ImageView visibilityView;
        RoundTextView checkAccountButton;

        LinearLayout centerContainer;
        LinearLayout bottomContainer;
        RelativeLayout abolishView;

        public CardViewHolder(View itemView) {
            super(itemView);
            bottomView = itemView.findViewById(R.id.view_botton);
            headerImage = itemView.findViewById(R.id.card_header);
            titleView = itemView.findViewById(R.id.card_header_title);
            barcodeView = itemView.findViewById(R.id.card_header_two_barcode);
            subTitleView = itemView.findViewById(R.id.card_header_sub_title);
            numberView = itemView.findViewById(R.id.card_header_number);
            visibilityView = itemView.findViewById(R.id.card_header_isvisiable);
            checkAccountButton = itemView.findViewById(R.id.card_header_check_account);
            centerContainer = itemView.findViewById(R.id.card_center_container);
            bottomContainer = itemView.findViewById(R.id.card_bottom_container);
            contentContainer = itemView.findViewById(R.id.container_list_content);
            abolishView = itemView.findViewById(R.id.cardbag_item_abolish);
        }
    }


    /**
     * 渲染更新卡号部分ui
     *
     * @param bean   电子卡数据
     * @param holder 电子卡holder
     */
    private void updateCardNumber(EcardInfoResq.EcardInfoBean bean, CardViewHolder holder) {
        // 卡号，0不显示，1显示
        if ("1".equals(bean.isVisible)) {
            holder.visibilityView.setImageResource(R.drawable.pasc_ecard_eye_show);
            // Shown values are cut with truncateToWidth at 20; any other isVisible value,
            // including null, takes the masked branch below.
            holder.numberView
                    .setText(TextMaskUtils.truncateToWidth(bean.configValue, 20));
        } else {
            holder.visibilityView.setImageResource(R.drawable.pasc_ecard_eye_hide);
            String value = bean.configValue;
            holder.numberView.setText(TextMaskUtils.getString(value));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * 渲染更新电子卡相关应用
     *
     * @param bean   电子卡
     * @param holder 电子卡holder
     */
    private void bindServices(final EcardInfoResq.EcardInfoBean bean, int position,
                              CardViewHolder holder) {

        // applicationVOList must not be null, because its size is read without a check.
        final List<EcardInfoResq.ApplicationInfo> applications = bean.applicationVOList;

        // The row's context inflates the tiles and resolves the statistics strings inside their
        // click handlers.
        final Context context = holder.bottomContainer.getContext();
        // A recycled holder still holds the tiles of its previous card, so they are cleared before
        // this card's tiles are added.
        holder.bottomContainer.removeAllViews();

        if (applications.size() <= 0) {
            holder.bottomContainer.setVisibility(View.GONE);
            //没有电子卡应用时，底部间隔高度设为1
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) holder.bottomView.getLayoutParams();
            params.height = 1;
            holder.bottomView.setLayoutParams(params);
        } else {
            holder.bottomContainer.setVisibility(View.VISIBLE);
            //有电子卡应用时，底部间隔高度恢复为8dp
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) holder.bottomView.getLayoutParams();
            // With services the spacer returns to 8dp; without this, a recycled row that was set
            // to 1 pixel would keep that height.
            params.height = DensityUtils.dp2px(8.0F);
            holder.bottomView.setLayoutParams(params);

            for (int i = 0; i < applications.size(); i++) {
                final EcardInfoResq.ApplicationInfo appInfo = applications.get(i);
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.pasc_ecard_cardbag_item_service, holder.bottomContainer, false);
                ImageView iconView = view.findViewById(R.id.cardbag_service_icon);
                TextView titleView = view.findViewById(R.id.cardbag_service_title);
                // Active cards (cardStatus 1) use the colored placeholder and every other status
                // uses the gray one, while the same iconUrl is still loaded.
                if (1 == bean.cardStatus) {
                    ImageLoader.getInstance().displayWithError(appInfo.iconUrl, iconView,
                            R.drawable.pasc_ecard_service_default, R.drawable.pasc_ecard_service_default);
                } else {
                    ImageLoader.getInstance().displayWithError(appInfo.iconUrl, iconView,
                            R.drawable.pasc_ecard_service_gray_default,
                            R.drawable.pasc_ecard_service_gray_default);
                }
                titleView.setText(appInfo.name);

                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Each tile is a quarter of the screen width minus 30dp, using integer division.
                // For example, a 1080px screen where 30dp is 90px gives (1080 - 90) / 4 = 247px.
                layout.width = ((DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30.0F)) / 4);
                view.setLayoutParams(layout);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsManager.getInstance().onEvent(context.getString(R.string.pasc_ecard_event_id_open_ecard_service), "ecard_click",
                                String.format(context.getString(R.string.pasc_ecard_event_lable_open_ecard_service), bean.name, appInfo.name), "APP", null);
                        // isProto picks how applicationUrl opens: "1" in the hybrid container, "2"
                        // through the host's ecard listener or the router if no listener is set.
                        // "0", any other value or null does nothing beyond the logged event.
                        if (appInfo.isProto != null) {
                            switch (appInfo.isProto) {
                                case "1":
                                    HybridManager.getInstance().start(context, appInfo.applicationUrl);
                                    break;
                                case "2":
                                    if (EcardManagerImpl.getInstance().getEcardListener() != null) {
                                        EcardManagerImpl.getInstance().getEcardListener().onOpenUrl(appInfo.applicationUrl);
                                        // Breaking inside the if stops the router from also
                                        // opening the URL once the listener has it.
                                        break;
                                    }
                                    Router.navigate(appInfo.applicationUrl);
                                    break;
                                case "0":
                                default:
                                    break;
                            }
                        }
                    }
                });

                // Tiles are added in the order of applicationVOList.
                holder.bottomContainer.addView(view);
            }
        }
    }

    /**
     * 显示该卡二维码不可用的提示弹框
     */
    private void showUnuseDialog(String deptName) {
        // One dialog is cached per adapter. Confirm and close both dismiss it and clear the field,
        // so the next call builds a new dialog with that card's name; a call made before it is
        // dismissed reuses the text it was built with.
        if (dialogFragment == null) {
            dialogFragment = new ConfirmDialogFragment.Builder()
                    .setCancelable(true)
                    .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                        @Override
                        public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
                            // Clearing the field makes the next showUnuseDialog build a fresh
                            // dialog.
                            dialogFragment.dismiss();
                            dialogFragment.onDestroy();
                            dialogFragment = null;
                        }
                    })
                    .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                        @Override
                        public void onClose(ConfirmDialogFragment confirmDialogFragment) {
                            dialogFragment.dismiss();
                            dialogFragment.onDestroy();
                            dialogFragment = null;
                        }
                    })
                    .setDesc(deptName + activity.getResources().getString(R.string.pasc_ecard_list_unuser_tip))
                    .setDescColor(activity.getResources().getColor(R.color.pasc_ecard_dialog_title_color))
                    .setCancelable(false)
                    .setCloseText(activity.getResources().getString(R.string.pasc_ecard_list_dialog_delect))
                    .setShowClose(true)
                    .setConfirmText(activity.getResources().getString(R.string.pasc_ecard_list_unuser_btn))
                    .setConfirmTextColor(activity.getResources().getColor(R.color.pasc_ecard_dialog_comfirm_color))
                    .setCloseTextColor(activity.getResources().getColor(R.color.pasc_ecard_dialog_close_color))
                    .build();
        }

        // Calls show only when no dialog is on screen, so repeated taps do not show it again while
        // it is visible.
        if (dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()) {
            dialogFragment.show(activity.getSupportFragmentManager(), "showStatus");
        }
    }

    //展开动画
    public void animateExpand(final View view, final View parentView,
                              final RecyclerView.ViewHolder holder, boolean needAnim) {
        // needAnim is false during binding. The params object is then changed in place without
        // setLayoutParams, relying on the layout that follows binding; parentView and holder are
        // read only by the animated branch.
        if (needAnim) {
            Animator heightAnimator = CardAnimUtils.createHeightAnimator(view, parentView, holder, true);
            expandAnimatorSet = new AnimatorSet();
            // Height grows first and the bottom margin then moves to 5dp, the reverse of the
            // collapse order, so the card reaches full size before its gap opens.
            expandAnimatorSet.playSequentially(
                    heightAnimator,
                    createMarginAnimator(view, DensityUtils.dp2px(5.0F))
            );
            expandAnimatorSet.setInterpolator(new LinearInterpolator());
            // Stored in the field before start, so the click guard sees it running at once.
            expandAnimatorSet.start();
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(5.0F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Animates bottomMargin from its current value to the target, writing each frame's value into
     * the live params and reapplying them so the row relays out.
     */
    private Animator createMarginAnimator(final View view, int bottomMargin) {
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        ValueAnimator marginAnimator = ValueAnimator.ofInt(layoutParams.bottomMargin, bottomMargin);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RecyclerView.LayoutParams curParams = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                curParams.bottomMargin = (int) animation.getAnimatedValue();
                view.setLayoutParams(curParams);
            }
        });
        // The duration in milliseconds equals the distance in pixels. For example, a move from
        // -70px to 10px lasts 80ms, and a zero distance gives an instant animation.
        marginAnimator.setDuration(Math.abs(layoutParams.bottomMargin - bottomMargin));
        return marginAnimator;
    }

    //收起动画
    public void animateCollapse(final View view, final View parentView,
                                final RecyclerView.ViewHolder holder, boolean needAnim) {
        if (needAnim) {
            Animator heightAnimator = CardAnimUtils.createHeightAnimator(view, parentView, holder, false);
            collapseAnimatorSet = new AnimatorSet();
            collapseAnimatorSet
                    .playSequentially(createMarginAnimator(view, -DensityUtils.dp2px(35.0F)), heightAnimator);
            collapseAnimatorSet.setInterpolator(new LinearInterpolator());
            collapseAnimatorSet.start();
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Writes the collapsed height and overlap margin straight into the params; used while
            // binding and for a previous selection that is not laid out.
            params.height = DensityUtils.dp2px(CardAnimUtils.COLLAPSED_HEIGHT_DP);
            params.bottomMargin = -DensityUtils.dp2px(35.0F);
        }
    }

    /**
     * Receives the new position after a header tap that also collapses another card; it is not
     * called when the previous selection was the last card.
     */
    public interface OnCardSelectListener {

        void onCardSelected(int position);
    }

    /**
     * 设置选中卡的id，并据此定位选中位置，找不到时选中第一个
     */
    public void setSelectedId(String id) {
        selectedId = id;

        // The scan does not stop at a match, so with duplicate ids the last match wins. A null id
        // or no match selects position 0.
        if (id != null) {
            boolean hasSelect = false;
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(list.get(i).id)) {
                    this.selectedPosition = i;
                    hasSelect = true;
                }
            }
            if (!hasSelect) {
                selectedPosition = 0;
            }
        } else {
            selectedPosition = 0;
        }
    }

    public String getSelectedId() {
        return selectedId;
    }

}
