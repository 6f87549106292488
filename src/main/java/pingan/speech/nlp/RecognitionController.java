/*
 * Turns speech recognizer callbacks into android Messages posted to handler, each marked by a what
 * code with its values in a Bundle. handler is package-visible and is assigned from outside. Every
 * callback except onError dereferences handler directly, so it must be set before callbacks
 * arrive. Only sendError checks it for null.
 */
package pingan.speech.nlp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.aipsdk.asr.RecognizerListener;
import com.iflytek.aipsdk.asr.RecognizerResult;
import com.iflytek.aipsdk.asr.SpeechRecognizer;
import com.iflytek.aipsdk.util.SpeechError;

import pingan.speech.audio.Logger;

public class RecognitionController {

    static final String TAG = "a";

    private static RecognitionController instance;

    private static SpeechRecognizer recognizer;

    private static long timeStamp;

    Handler handler;

    /**
     * Posts what 20004 carrying errCode and errDes. When handler is null, no message is sent.
     */
    final void sendError(int errCode, String errDes) {
        Message msg = Message.obtain();
        msg.what = 20004;
        Bundle b = new Bundle();
        b.putInt("errCode", errCode);
        b.putString("errDes", errDes);
    msg.setData(b);
        if(handler!=null){
            handler.sendMessage(msg);
        }


    }

    /**
     * Forwards recognizer callbacks to handler as Messages: 20005 volume, 20001, 20002, 20000
     * result, 20009 sessionId. handler must be set before any callback. Only onError goes through
     * sendError, which checks handler for null.
     */
    private final RecognizerListener listener = new RecognizerListener() {

   @Override
   public  void onVolumeChanged(int volume, byte[] data) {
        // Only the volume level is forwarded, under "vol". The data array is not passed on.
        final Message volMsg = Message.obtain();
        volMsg.what = 20005;
        Bundle volBun = new Bundle();
        volBun.putInt("vol", volume);
        volMsg.setData(volBun);
        handler.sendMessage(volMsg);

    }

      @Override
      public void onBeginOfSpeech() {
        Logger.w(RecognitionController.TAG, "---RecognizerListener---onBeginOfSpeech");
        // 20001 carries no Bundle.
        final Message successMsg = handler.obtainMessage(20001);
        handler.sendMessage(successMsg);
    }

      @Override
      public void onError(SpeechError error) {
        // A null error produces no message at all.
        if (error != null) {
            Logger.e(RecognitionController.TAG, "---RecognizerListener---onError---code:" + error.getErrorCode() + ",errMsg:" + error.getErrorMessage());
            sendError(error.getErrorCode(), error.getErrorMessage());

        }
    }

      @Override
      public void onEndOfSpeech() {
        Logger.w(RecognitionController.TAG, "---RecognizerListener---onEndOfSpeech");
        // 20002 also carries no data. sendToTarget posts it to the handler that obtained it.
        handler.obtainMessage(20002).sendToTarget();
    }

      @Override
      public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        // A null recognizerResult is sent as an empty result, so "result" is never null in the bundle.
        String result = "";
        if (recognizerResult != null) {
            result = recognizerResult.getResultString();
        }
        Logger.w(RecognitionController.TAG, "---RecognizerListener---onResult---result:" + result + ",isLast:" + isLast);
        Message msg = Message.obtain();
        msg.what = 20000;
        Bundle res = new Bundle();
        res.putString("result", result);
        // isLast travels with every result, so the receiver gets one 20000 per callback, whether
        // partial or final.
        res.putBoolean("isLast", isLast);
        msg.setData(res);
        handler.sendMessage(msg);
    }

      @Override
      public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        // Events are only logged, and none of their arguments are forwarded.
        Logger.w(RecognitionController.TAG, "---RecognizerListener---onEvent");
    }

      @Override
      public void onSessionBegin(String sessionId) {

        Logger.w(RecognitionController.TAG, "---RecognizerListener---onSessionID:" + sessionId);
        final Message sessionMsg = Message.obtain();
        sessionMsg.what = 20009;
        Bundle sessionData = new Bundle();
        // The id is forwarded as given, under "sessionId".
        sessionData.putString("sessionId", sessionId);
        sessionMsg.setData(sessionData);
        handler.sendMessage(sessionMsg);
    }
    };

}
