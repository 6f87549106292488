// Stand-in for the iFlytek speech SDK's native library "mt_scylla" (JNI), in plain Java.
package com.iflytek.mt_scylla;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native part of the iFlytek speech SDK (the JNI library "mt_scylla"), which
 * cannot be had here. Plain Java, no native library. Like a native library it keeps one state for
 * the whole process, whichever instance is called.
 * <p>
 * It is not a speech engine: it recognises no words and synthesises no sound. It takes what the
 * SDK's Java side hands it and answers in the shapes that side reads: session ids, status and
 * error codes in the int[] out-parameters, and result JSON with "result", "pgs" and "sid".
 * <ul>
 * <li>Nothing opens before SCYMTInitializeEx: session calls then fail with 10111 (engine not
 * initialised); an unknown session id fails with 10108.</li>
 * <li>Audio (16-bit PCM) is only measured. The last write (audio status 4) ends the session's
 * audio: if some sample of it was above the silence level, recognition status 5 comes with the
 * final result {"result":"","pgs":1,"sid":...} (the text stays empty); if it got no audio or only
 * silence, error 10118 (no speech). No partial results come before that.</li>
 * <li>Synthesis takes parameters and text and gives no audio: the first fetch reports the end.</li>
 * </ul>
 */
public class mt_scylla {
    private static final int ERROR_INVALID_HANDLE = 10108;
    private static final int ERROR_NOT_INITIALIZED = 10111;
    private static final int ERROR_NO_SPEECH = 10118;
    /**
     * Peak sample level up to which audio counts as silence (about -36 dB of full scale).
     */
    private static final int SILENCE_LEVEL = 500;

    private static final Object LOCK = new Object();
    private static final Map<String, Session> SESSIONS = new HashMap<>();
    private static final Set<String> AUDIO_HANDLES = new HashSet<>();
    private static boolean initialized;
    private static int counter;

    private static final class Session {
        boolean speech;
        boolean audioEnded;
    }

    public int SCYMTInitializeEx(String params) {
        synchronized (LOCK) {
            initialized = true;
        }
        return 0;
    }

    /**
     * Returns csid, or a new one when csid is null.
     */
    public String SCYMTInitSession(String scm, String csid, int[] err) {
        synchronized (LOCK) {
            if (!initialized) {
                err[0] = ERROR_NOT_INITIALIZED;
                return null;
            }
            err[0] = 0;
            return csid != null ? csid : nextId("csid");
        }
    }

    public String SCYMTSessionBeginEx(String params, int[] err, byte[] extra) {
        synchronized (LOCK) {
            if (!initialized) {
                err[0] = ERROR_NOT_INITIALIZED;
                return "";
            }
            String sid = nextId("sid");
            SESSIONS.put(sid, new Session());
            err[0] = 0;
            return sid;
        }
    }

    public int SCYMTSessionEndEx(String sid) {
        synchronized (LOCK) {
            return SESSIONS.remove(sid) != null ? 0 : ERROR_INVALID_HANDLE;
        }
    }

    /**
     * audioStatus: 1 first piece, 2 a further piece, 4 the last (no more audio follows).
     */
    public String SCYMTAudioWriteEx(String sid, byte[] data, int len, int audioStatus, int[] epStatus,
                                    int[] recogStatus, int[] err, byte[] extra) {
        synchronized (LOCK) {
            epStatus[0] = 0;
            recogStatus[0] = 0;
            Session session = SESSIONS.get(sid);
            if (session == null) {
                err[0] = ERROR_INVALID_HANDLE;
                return "";
            }
            err[0] = 0;
            int length = data == null ? 0 : Math.min(len, data.length);
            for (int i = 0; i + 1 < length && !session.speech; i += 2) {
                int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
                session.speech = Math.abs(sample) > SILENCE_LEVEL;
            }
            if (audioStatus == 4) {
                session.audioEnded = true;
                return finalResult(sid, session, recogStatus, err);
            }
            return "";
        }
    }

    /**
     * The final result once the audio has ended; before that, no result yet (status 0, "").
     */
    public String SCYMTGetResultEx(String sid, int[] recogStatus, int timeoutSec, int[] err, byte[] extra) {
        synchronized (LOCK) {
            recogStatus[0] = 0;
            Session session = SESSIONS.get(sid);
            if (session == null) {
                err[0] = ERROR_INVALID_HANDLE;
                return "";
            }
            err[0] = 0;
            return session.audioEnded ? finalResult(sid, session, recogStatus, err) : "";
        }
    }

    public String SCYMTAudioCreate(String params, int[] err, byte[] extra) {
        synchronized (LOCK) {
            if (!initialized) {
                err[0] = ERROR_NOT_INITIALIZED;
                return "";
            }
            String handle = nextId("vad");
            AUDIO_HANDLES.add(handle);
            err[0] = 0;
            return handle;
        }
    }

    public int SCYMTAudioDestory(String handle) {
        synchronized (LOCK) {
            return AUDIO_HANDLES.remove(handle) ? 0 : ERROR_INVALID_HANDLE;
        }
    }

    public int SCYTTSSetParams(String sid, String params, int[] err, byte[] extra) {
        synchronized (LOCK) {
            err[0] = SESSIONS.containsKey(sid) ? 0 : ERROR_INVALID_HANDLE;
            return err[0];
        }
    }

    public int SCYMTTextPutEx(String sid, String text, int utf8Len, byte[] extra) {
        synchronized (LOCK) {
            return SESSIONS.containsKey(sid) ? 0 : ERROR_INVALID_HANDLE;
        }
    }

    /**
     * Writes no audio (len 0) and reports the end of synthesis (status 0).
     */
    public int SCYMTAudioGetEx(String sid, byte[] buffer, int[] len, int[] status, int[] err, byte[] extra) {
        synchronized (LOCK) {
            len[0] = 0;
            status[0] = 0;
            err[0] = SESSIONS.containsKey(sid) ? 0 : ERROR_INVALID_HANDLE;
            return err[0];
        }
    }

    private static String finalResult(String sid, Session session, int[] recogStatus, int[] err) {
        if (!session.speech) {
            err[0] = ERROR_NO_SPEECH;
            return "";
        }
        recogStatus[0] = 5;
        try {
            return new JSONObject().put("result", "").put("pgs", 1).put("sid", sid).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nextId(String prefix) {
        counter++;
        return String.format(Locale.US, "%s%08d", prefix, counter);
    }
}
