// Stand-in for the backend's message centre (desk of the server stand-in StandInServer).
package server;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's message centre (JSON bodies):
 * - POST /api/message/getMessageTypeList: one row per message type that has had a message,
 *   {messageType, messageTypeDesc, unreadMessageNum, lastedMessage (title of the newest message),
 *   lastedPushTime (ms)}; a type whose messages are all deleted keeps its row with "" and 0;
 * - POST /api/message/readMessageType {messageType}: marks every message of the type read;
 * - POST /api/message/getMessageList {messageType}: {ackCode, pageInfo: {list}}, newest first,
 *   items {messageId, messageType, messageTitle, messageContent, messageContentType, messageUrl,
 *   updateTime};
 * - POST /api/message/deleteMessage {messageId}: deletes it; an unknown id is an error.
 * Replies to read and delete: {ackCode: "0"}. Messages come in through {@link #push}.
 */
public class MessageDesk {

    static final String TYPE_LIST = "/api/message/getMessageTypeList";
    static final String READ = "/api/message/readMessageType";
    static final String LIST = "/api/message/getMessageList";
    static final String DELETE = "/api/message/deleteMessage";

    static class Message {
        String messageId;
        String messageType;
        String messageTitle;
        String messageContent;
        String messageContentType;
        String messageUrl;
        long updateTime;
        transient boolean read;
    }

    static class TypeRow {
        String messageType;
        String messageTypeDesc;
        int unreadMessageNum;
        String lastedMessage = "";
        long lastedPushTime;
    }

    static class Ack {
        String ackCode = "0";
    }

    static class ListAnswer {
        String ackCode = "0";
        @SerializedName("pageInfo")
        Page pageInfo = new Page();
    }

    static class Page {
        List<Message> list = new ArrayList<>();
    }

    private final Map<String, String> typeNames = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private int nextId = 1;

    MessageDesk(StandInServer server) {
        server.register(TYPE_LIST, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                return typeRows();
            }
        });
        server.register(READ, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return read(call.required("messageType"));
            }
        });
        server.register(LIST, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return list(call.required("messageType"));
            }
        });
        server.register(DELETE, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return delete(call.required("messageId"));
            }
        });
    }

    /** A new unread message of the type (named typeName); returns its id. */
    public synchronized String push(String messageType, String typeName, String title, String content, String url) {
        typeNames.put(messageType, typeName);
        Message message = new Message();
        message.messageId = String.valueOf(nextId++);
        message.messageType = messageType;
        message.messageTitle = title;
        message.messageContent = content;
        message.messageContentType = url == null || url.isEmpty() ? "0" : "1";
        message.messageUrl = url == null ? "" : url;
        // strictly increasing, so newest-first is well defined within one millisecond too
        long now = System.currentTimeMillis();
        message.updateTime = messages.isEmpty() ? now : Math.max(now, messages.get(messages.size() - 1).updateTime + 1);
        messages.add(message);
        return message.messageId;
    }

    public synchronized int unreadCount(String messageType) {
        int count = 0;
        for (Message message : messages) {
            if (message.messageType.equals(messageType) && !message.read) {
                count++;
            }
        }
        return count;
    }

    private synchronized List<TypeRow> typeRows() {
        List<TypeRow> rows = new ArrayList<>();
        for (Map.Entry<String, String> type : typeNames.entrySet()) {
            TypeRow row = new TypeRow();
            row.messageType = type.getKey();
            row.messageTypeDesc = type.getValue();
            for (Message message : messages) {
                if (message.messageType.equals(row.messageType)) {
                    if (!message.read) {
                        row.unreadMessageNum++;
                    }
                    if (message.updateTime >= row.lastedPushTime) {
                        row.lastedPushTime = message.updateTime;
                        row.lastedMessage = message.messageTitle;
                    }
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private synchronized Ack read(String messageType) throws StandInServer.ApiException {
        if (!typeNames.containsKey(messageType)) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "unknown messageType " + messageType);
        }
        for (Message message : messages) {
            if (message.messageType.equals(messageType)) {
                message.read = true;
            }
        }
        return new Ack();
    }

    private synchronized ListAnswer list(String messageType) {
        ListAnswer answer = new ListAnswer();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).messageType.equals(messageType)) {
                answer.pageInfo.list.add(messages.get(i));
            }
        }
        return answer;
    }

    private synchronized Ack delete(String messageId) throws StandInServer.ApiException {
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            if (it.next().messageId.equals(messageId)) {
                it.remove();
                return new Ack();
            }
        }
        throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "no message " + messageId);
    }
}
