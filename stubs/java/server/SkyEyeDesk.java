// Stand-in for the statistics SDK's collector (desk of the server stand-in StandInServer).
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for the statistics SDK's collector (com.pingan.pad.skyeye), /access.php:
 * - m=msgpack (POST): one upload. Its body is the SDK's packed records (MessagePack in gzip),
 *   deflated and XORed with the key the system property skyeye.xorKey names, and its crc
 *   parameter the CRC32 of the body as sent. The desk checks the crc, unpacks the sessions with
 *   their events and pages, keeps them under the app id (ak) and answers the SDK's settings
 *   {"up_to_where","https","next_time"} as plain JSON. A wrong crc or an unreadable body is a 400.
 * - m=config (GET): {"next_time"}, the minutes to the next config check.
 */
public class SkyEyeDesk {

    static final String ACCESS = "/access.php";
    static final String KEY_PROPERTY = "skyeye.xorKey";

    /** Minutes between collections that the answers hand out; 0 leaves the SDK's own interval. */
    public volatile int nextTime;

    private final List<Map<String, Object>> sessions = new ArrayList<>();

    SkyEyeDesk(StandInServer server) {
        server.register(ACCESS, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                return answer(call);
            }
        });
    }

    /** The sessions received so far, oldest first; each holds "ak" besides what the SDK sent. */
    public synchronized List<Map<String, Object>> sessions() {
        return new ArrayList<>(sessions);
    }

    /** The events received with the given id, in the order they came. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> events(String eventId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> session : sessions) {
            for (Object event : (List<Object>) session.get("events")) {
                if (eventId.equals(((Map<String, Object>) event).get("event_id"))) {
                    found.add((Map<String, Object>) event);
                }
            }
        }
        return found;
    }

    private MockResponse answer(StandInServer.Call call) {
        HttpUrl url = call.request.getRequestUrl();
        String mode = url.queryParameter("m");
        if ("config".equals(mode)) {
            return json("{\"next_time\":" + nextTime + "}");
        }
        if (!"msgpack".equals(mode) || !"POST".equals(call.request.getMethod())) {
            return new MockResponse().setResponseCode(StandInServer.BAD_REQUEST);
        }
        byte[] body = call.request.getBody().readByteArray();
        CRC32 crc = new CRC32();
        crc.update(body);
        if (!Long.toHexString(crc.getValue()).equals(url.queryParameter("crc"))) {
            return new MockResponse().setResponseCode(StandInServer.BAD_REQUEST).setBody("crc mismatch");
        }
        try {
            byte[] packed = unzip(new GZIPInputStream(new InflaterInputStream(
                    new ByteArrayInputStream(xor(body, System.getProperty(KEY_PROPERTY, ""))))));
            Object records = new Unpacker(packed).read();
            if (!(records instanceof List)) {
                throw new IOException("no session list");
            }
            synchronized (this) {
                for (Object session : (List<?>) records) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> kept = new LinkedHashMap<>((Map<String, Object>) session);
                    kept.put("ak", url.queryParameter("ak"));
                    sessions.add(kept);
                }
            }
        } catch (IOException | RuntimeException e) {
            return new MockResponse().setResponseCode(StandInServer.BAD_REQUEST).setBody("unreadable body: " + e);
        }
        return json("{\"up_to_where\":0,\"https\":0,\"next_time\":" + nextTime + "}");
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** XOR with the key: a key of digits alone is one number for every byte, else its chars in turn. */
    private static byte[] xor(byte[] data, String key) throws IOException {
        if (key.trim().isEmpty()) {
            throw new IOException("no key set in " + KEY_PROPERTY);
        }
        byte[] out = data.clone();
        if (key.matches("[0-9]+") && Integer.parseInt(key) > 0) {
            int k = Integer.parseInt(key);
            for (int i = 0; i < out.length; i++) {
                out[i] ^= k;
            }
        } else {
            for (int i = 0; i < out.length; i++) {
                out[i] ^= key.charAt(i % key.length());
            }
        }
        return out;
    }

    private static byte[] unzip(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads the MessagePack forms the SDK writes: maps, arrays, raw strings, numbers, nil, booleans. */
    private static final class Unpacker {
        private final DataInputStream in;

        Unpacker(byte[] bytes) {
            in = new DataInputStream(new ByteArrayInputStream(bytes));
        }

        Object read() throws IOException {
            int b = in.readUnsignedByte();
            if (b <= 0x7f) {
                return (long) b;
            }
            if (b >= 0xe0) {
                return (long) (byte) b;
            }
            if (b <= 0x8f) {
                return map(b & 0x0f);
            }
            if (b <= 0x9f) {
                return array(b & 0x0f);
            }
            if (b <= 0xbf) {
                return raw(b & 0x1f);
            }
            switch (b) {
                case 0xc0:
                    return null;
                case 0xc2:
                    return false;
                case 0xc3:
                    return true;
                case 0xca:
                    return (double) in.readFloat();
                case 0xcb:
                    return in.readDouble();
                case 0xcc:
                    return (long) in.readUnsignedByte();
                case 0xcd:
                    return (long) in.readUnsignedShort();
                case 0xce:
                    return in.readInt() & 0xffffffffL;
                case 0xcf:
                case 0xd3:
                    return in.readLong();
                case 0xd0:
                    return (long) in.readByte();
                case 0xd1:
                    return (long) in.readShort();
                case 0xd2:
                    return (long) in.readInt();
                case 0xda:
                    return raw(in.readUnsignedShort());
                case 0xdb:
                    return raw(in.readInt());
                case 0xdc:
                    return array(in.readUnsignedShort());
                case 0xdd:
                    return array(in.readInt());
                case 0xde:
                    return map(in.readUnsignedShort());
                case 0xdf:
                    return map(in.readInt());
                default:
                    throw new IOException("unknown MessagePack byte " + Integer.toHexString(b));
            }
        }

        private String raw(int length) throws IOException {
            byte[] bytes = new byte[length];
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }

        private List<Object> array(int size) throws IOException {
            List<Object> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(read());
            }
            return list;
        }

        private Map<String, Object> map(int size) throws IOException {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) {
                map.put(String.valueOf(read()), read());
            }
            return map;
        }
    }
}
