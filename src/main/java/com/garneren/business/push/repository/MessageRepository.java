package com.garneren.business.push.repository;

import com.garneren.business.push.bean.MessageListItem;
import com.garneren.business.push.message.AckBean;
import com.garneren.business.push.message.MessageTypeBean;
import com.garneren.business.push.resp.MessageBean;
import com.garneren.business.push.resp.MessageListResponse;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespTransformer;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The message centre's data: the type rows from the server, kept in the MessageBean table for
 * when the server can't be reached, and the messages of each type, kept in memory for the same
 * reason. Every result is delivered on the main thread.
 */
public class MessageRepository {

    private static final Map<String, List<MessageListItem>> cachedLists =
            Collections.synchronizedMap(new HashMap<String, List<MessageListItem>>());

    private static MessageApi api() {
        return ApiGenerator.createApi(MessageApi.class);
    }

    private static MessageTypeBean typeOf(String messageType) {
        MessageTypeBean bean = new MessageTypeBean();
        bean.messageType = messageType;
        return bean;
    }

    /** The type rows from the server; the stored rows are replaced by them. */
    public static Single<List<MessageBean>> fetchRemoteMessages() {
        return api().getMessageTypeList(new MessageTypeBean())
                .compose(RespTransformer.<List<MessageBean>>newInstance())
                .observeOn(Schedulers.io())
                .doOnSuccess(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> list) {
                        SQLite.delete(MessageBean.class).execute();
                        for (MessageBean bean : list) {
                            bean.save();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The stored type rows. */
    public static Single<List<MessageBean>> loadLocalMessages() {
        return onMain(new Callable<List<MessageBean>>() {
            @Override
            public List<MessageBean> call() {
                return SQLite.select().from(MessageBean.class).queryList();
            }
        });
    }

    /** Stores the row; yields its type. */
    public static Single<String> updateMessage(final MessageBean bean) {
        return onMain(new Callable<String>() {
            @Override
            public String call() {
                bean.save();
                return bean.messageType;
            }
        });
    }

    /** Marks the type read on the server, then clears the stored row's unread count; yields the ackCode. */
    public static Single<String> markAsRead(final MessageBean bean) {
        return api().readMessageType(typeOf(bean.messageType))
                .compose(RespTransformer.<AckBean>newInstance())
                .observeOn(Schedulers.io())
                .map(new Function<AckBean, String>() {
                    @Override
                    public String apply(AckBean ack) {
                        bean.unreadMessageNum = 0;
                        bean.save();
                        return ack.ackCode;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The messages of a type from the server (empty when the reply holds none). */
    public static Single<List<MessageListItem>> fetchMessageList(final String messageType) {
        return api().getMessageList(typeOf(messageType))
                .compose(RespTransformer.<MessageListResponse>newInstance())
                .map(new Function<MessageListResponse, List<MessageListItem>>() {
                    @Override
                    public List<MessageListItem> apply(MessageListResponse response) {
                        List<MessageListItem> list = new ArrayList<>();
                        if (response.pageInfo != null && response.pageInfo.list != null) {
                            list.addAll(response.pageInfo.list);
                        }
                        cachedLists.put(messageType, new ArrayList<>(list));
                        return list;
                    }
                });
    }

    /** The messages of a type as last fetched. */
    public static Single<List<MessageListItem>> loadMessageList(final String messageType) {
        return onMain(new Callable<List<MessageListItem>>() {
            @Override
            public List<MessageListItem> call() {
                List<MessageListItem> list = cachedLists.get(messageType);
                return list == null ? new ArrayList<MessageListItem>() : new ArrayList<>(list);
            }
        });
    }

    /** Deletes the message on the server and from the kept list. */
    public static Completable deleteItem(final MessageListItem item) {
        return api().deleteMessage(item)
                .compose(RespTransformer.<AckBean>newInstance())
                .doOnSuccess(new Consumer<AckBean>() {
                    @Override
                    public void accept(AckBean ack) {
                        List<MessageListItem> list = cachedLists.get(item.messageType);
                        if (list != null) {
                            list.remove(item);
                        }
                    }
                })
                .ignoreElement();
    }

    private static <T> Single<T> onMain(Callable<T> work) {
        return Single.fromCallable(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
