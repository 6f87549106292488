/*
 * Renders each MessageBean as a category row of the message center. Each row gets an icon chosen
 * by messageType, an unread badge, the latest message parsed as HTML and a formatted push time.
 * The bottom divider is hidden on any row whose type equals the last item's type. Images inside
 * the HTML are fetched through Glide synchronously while the text is built. Only clicks on rl_item
 * are registered, and MessageNewCenterActivity handles them.
 */
package com.garneren.business.push.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.push.R;
import com.garneren.business.push.resp.MessageBean;
import com.garneren.business.push.util.TimeFormatter;
import com.garneren.lib.base.util.DensityUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * Used for resources and for Glide when loading images embedded in the latest message.
     */
    private Context mContext;


    public MessageCenterAdapter(Context context, List<MessageBean> data) {
        super(R.layout.message_messages_center_list_item,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // Unknown types fall back to the same icon as SERVICE_REMINDER.
        switch (item.messageType) {
            case "EARLY_WARNING_CENTER":
                helper.setImageResource(R.id.iv_message_type, R.drawable.message_alarm);
                break;
            case "SELECTED_ACTIVITIES":
                helper.setImageResource(R.id.iv_message_type, R.drawable.message_activities);
                break;
            case "SERVICE_REMINDER":
                helper.setImageResource(R.id.iv_message_type, R.drawable.message_server);
                break;
            case "NOTIFICATION_MESSAGE":
                helper.setImageResource(R.id.iv_message_type, R.drawable.message_notification);
                break;
            default:
                helper.setImageResource(R.id.iv_message_type, R.drawable.message_server);
        }
        // Hides the bottom divider when this row's type equals the last item's type. With four
        // distinct categories, only the fourth row loses it.
        if (item.messageType.equals(getData().get(getData().size() - 1).messageType)) {
            helper.setGone(R.id.v_baseline, false);
        } else {
            helper.setGone(R.id.v_baseline,true);
        }
        // Badge rule: 1 to 99 shows the number in a fixed 16dp-wide badge, 100 or more shows "99+"
        // with wrap_content width, and 0 or less hides it. For example, 7 shows "7" and 250 shows
        // "99+".
        if (item.unreadMessageNum  > 0) {
            helper.setGone(R.id.tv_item_count, true);
            TextView view = helper.getView(R.id.tv_item_count);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (item.unreadMessageNum  < 100) {
                // The width is set on every bind because a recycled view may still carry the
                // wrap_content width from an earlier "99+" row.
                layoutParams.width = DensityUtils.dip2px(view.getContext(), 16.0F);
                view.setLayoutParams(layoutParams);
                helper.setText(R.id.tv_item_count, "" + item.unreadMessageNum);
            } else {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(layoutParams);
                helper.setText(R.id.tv_item_count, "99+");
            }
        } else {
            helper.setGone(R.id.tv_item_count, false);
        }
        helper.setText(R.id.tv_title, item.messageTypeDesc);
        if (!TextUtils.isEmpty(item.lastedMessage)){
            // Html.fromHtml calls this getter for each image tag. submit().get() blocks the
            // calling thread until Glide returns the bitmap, and any exception makes the getter
            // return null instead of a drawable.
            helper.setText(R.id.tv_content, Html.fromHtml(item.lastedMessage, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    try {
                        return new BitmapDrawable(mContext.getResources(), Glide.with(mContext).asBitmap().load(source).submit().get());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }, null));
        } else {
            helper.setText(R.id.tv_content, "");
        }
        // Non-positive times, such as 0, leave the timestamp blank.
        if (item.lastedPushTime <= 0) {
            helper.setText(R.id.tv_timestamp, "");
        } else {
            helper.setText(R.id.tv_timestamp, TimeFormatter.formatTime(item.lastedPushTime));
        }

        // Registers the row for the child-click listener that MessageNewCenterActivity sets.
        helper.addOnClickListener(R.id.rl_item);
    }
}
