/*
 * Renders each MessageListItem of a single category as a row with a type icon, the constructor's
 * category title, the formatted updateTime and the message title. A brief line is added and is
 * hidden when the content is empty. Clicks and long clicks on ll_container are registered so
 * MessageCenterDetailActivity can open the item or offer to delete it.
 */
package com.garneren.business.push.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.push.R;
import com.garneren.business.push.bean.MessageListItem;
import com.garneren.business.push.util.TimeFormatter;

import java.util.List;

public class MessageDetailAdapter extends BaseQuickAdapter<MessageListItem, BaseViewHolder> {

    Context context;
    /**
     * Category label shown in tv_type on every row; it comes from the constructor, not from the
     * item.
     */
    String title;

    public MessageDetailAdapter(Context context, List<MessageListItem> data, String title) {
        super(R.layout.message_messages_detail_item, data);
        this.context = context;
        this.title = title;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListItem item) {
        // Unknown types use the same icon as SERVICE_REMINDER.
        switch (item.messageType) {
            case "EARLY_WARNING_CENTER":
                helper.setImageResource(R.id.iv_icon, R.drawable.message_alarm);
                break;
            case "SELECTED_ACTIVITIES":
                helper.setImageResource(R.id.iv_icon, R.drawable.message_activities);
                break;
            case "SERVICE_REMINDER":
                helper.setImageResource(R.id.iv_icon, R.drawable.message_server);
                break;
            case "NOTIFICATION_MESSAGE":
                helper.setImageResource(R.id.iv_icon, R.drawable.message_notification);
                break;
            default:
                helper.setImageResource(R.id.iv_icon, R.drawable.message_server);
        }
        // isNoEmpty is true when messageContent is empty, so the negation passed to setGone hides
        // tv_brief for empty content and shows it otherwise.
        boolean isNoEmpty = TextUtils.isEmpty(item.messageContent);
        helper.setText(R.id.tv_type, title)
                .setText(R.id.tv_time, TimeFormatter.formatTime(item.updateTime))
                .setText(R.id.tv_title, item.messageTitle)
                .addOnClickListener(R.id.ll_container)
                .addOnLongClickListener(R.id.ll_container)
                .setText(R.id.tv_brief, item.messageContent)
                .setGone(R.id.tv_brief, !isNoEmpty);
    }
}
