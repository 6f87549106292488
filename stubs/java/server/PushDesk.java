// Stand-in for the maker's push server link (desk of the server stand-in StandInServer).
package server;

import com.fenrenix.push.service.pb.Pb;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for the maker's push server, which the push SDK (com.fenrenix.push) keeps a long
 * connection to:
 * - GET /push/connect?appKey=..&clientId=..: a WebSocket that carries the SDK's wire messages
 *   (com.fenrenix.push.service.pb.Pb), each binary frame one kind byte ({@link #MSG}, {@link #ACK},
 *   {@link #PING}) and the message's bytes. The server sends Msg, the device answers each with an
 *   Ack of its id; a Ping from the device is answered with the same Ping. Messages not yet acked
 *   are sent again when the device connects again.
 * - POST /push/bind {appKey, clientId, alias, tags}: the device's alias ("" for none) and tags.
 * A message sent to an alias or a tag ({@link #sendToAlias}, {@link #sendToTag}) is also put into
 * the message centre ({@link MessageDesk}), as the backend does, and its Msg carries the centre's
 * id, the content, and as extra the JSON {title, messageType, params}.
 */
public class PushDesk {

    public static final byte MSG = 1;
    public static final byte ACK = 2;
    public static final byte PING = 3;

    static final String CONNECT = "/push/connect";
    static final String BIND = "/push/bind";

    private static class Device {
        String alias = "";
        final Set<String> tags = new LinkedHashSet<>();
        WebSocket socket;
        final Map<String, Pb.Msg> unacked = new LinkedHashMap<>();
    }

    private final MessageDesk messages;
    private final Map<String, Device> devices = new HashMap<>();
    private final List<String> acked = new ArrayList<>();

    PushDesk(StandInServer server, MessageDesk messages) {
        this.messages = messages;
        server.register(CONNECT, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                String clientId = call.request.getRequestUrl().queryParameter("clientId");
                if (clientId == null || clientId.isEmpty()) {
                    throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "clientId is required");
                }
                return new MockResponse().withWebSocketUpgrade(new Link(clientId));
            }
        });
        server.register(BIND, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                bind(call.required("clientId"), call.string("alias"), call.body.get("tags"));
                return null;
            }
        });
    }

    /** Sends to every device bound to the alias; returns the message's id. */
    public String sendToAlias(String alias, String messageType, String typeName, String title, String content, String params) {
        return send(alias, null, messageType, typeName, title, content, params);
    }

    /** Sends to every device that has the tag; returns the message's id. */
    public String sendToTag(String tag, String messageType, String typeName, String title, String content, String params) {
        return send(null, tag, messageType, typeName, title, content, params);
    }

    /** Whether a device acked the message of this id. */
    public synchronized boolean isAcked(String messageId) {
        return acked.contains(messageId);
    }

    /** How many connected devices are bound to the alias or have the tag. */
    public synchronized int connected(String aliasOrTag) {
        int count = 0;
        for (Device device : devices.values()) {
            if (device.socket != null && (aliasOrTag.equals(device.alias) || device.tags.contains(aliasOrTag))) {
                count++;
            }
        }
        return count;
    }

    private synchronized String send(String alias, String tag, String messageType, String typeName, String title,
                                  String content, String params) {
        String id = messages.push(messageType, typeName, title, content, params);
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("title", title);
        extra.put("messageType", messageType);
        extra.put("params", params == null ? "" : params);
        Pb.Msg msg = Pb.Msg.newBuilder().setId(id).setContent(content == null ? "" : content)
                .setType(Pb.Msg.Type.TXT).setSender("smt")
                .setExtra(ByteString.copyFromUtf8(new Gson().toJson(extra)))
                .setTimestamp(System.currentTimeMillis()).build();
        for (Device device : devices.values()) {
            // an unbound device (alias "") is reached by no alias
            if (alias != null ? !alias.isEmpty() && alias.equals(device.alias) : device.tags.contains(tag)) {
                device.unacked.put(id, msg);
                if (device.socket != null) {
                    device.socket.send(frame(MSG, msg.toByteArray()));
                }
            }
        }
        return id;
    }

    private synchronized void bind(String clientId, String alias, JsonElement tags) {
        Device device = device(clientId);
        device.alias = alias == null ? "" : alias;
        device.tags.clear();
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement tag : (JsonArray) tags) {
                device.tags.add(tag.getAsString());
            }
        }
    }

    private Device device(String clientId) {
        Device device = devices.get(clientId);
        if (device == null) {
            device = new Device();
            devices.put(clientId, device);
        }
        return device;
    }

    private static okio.ByteString frame(byte kind, byte[] message) {
        byte[] bytes = new byte[message.length + 1];
        bytes[0] = kind;
        System.arraycopy(message, 0, bytes, 1, message.length);
        return okio.ByteString.of(bytes);
    }

    /** One device's connection. */
    private class Link extends WebSocketListener {
        private final String clientId;

        Link(String clientId) {
            this.clientId = clientId;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (PushDesk.this) {
                Device device = device(clientId);
                device.socket = socket;
                for (Pb.Msg msg : device.unacked.values()) {
                    socket.send(frame(MSG, msg.toByteArray()));
                }
            }
        }

        @Override
        public void onMessage(WebSocket socket, okio.ByteString bytes) {
            if (bytes.size() < 1) {
                return;
            }
            byte[] body = bytes.substring(1).toByteArray();
            try {
                if (bytes.getByte(0) == ACK) {
                    String id = Pb.Ack.PARSER.parseFrom(body).getIdBytes().toStringUtf8();
                    synchronized (PushDesk.this) {
                        device(clientId).unacked.remove(id);
                        acked.add(id);
                    }
                } else if (bytes.getByte(0) == PING) {
                    socket.send(frame(PING, Pb.Ping.parseFrom(body).toByteArray()));
                }
            } catch (InvalidProtocolBufferException e) {
                socket.close(1002, "bad frame");
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            closed(socket);
            socket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            closed(socket);
        }

        private void closed(WebSocket socket) {
            synchronized (PushDesk.this) {
                Device device = devices.get(clientId);
                if (device != null && device.socket == socket) {
                    device.socket = null;
                }
            }
        }
    }
}
