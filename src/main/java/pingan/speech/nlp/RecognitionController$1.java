package pingan.speech.nlp;

import android.os.Bundle;
import android.os.Message;

import com.iflytek.aipsdk.asr.RecognizerListener;
import com.iflytek.aipsdk.asr.RecognizerResult;
import com.iflytek.aipsdk.util.SpeechError;

import pingan.speech.audio.Logger;

/**
 * Forwards recognizer callbacks to controller.handler as Messages: 20005 volume, 20001, 20002,
 * 20000 result, 20009 sessionId. controller and its handler must be set before any callback. Only
 * b goes through sendError, which checks handler for null.
 */
class RecognitionController$1 implements RecognizerListener {
	RecognitionController controller;


   @Override
   public  void f(int volume, byte[] data) {
        final Message volMsg = Message.obtain();
        volMsg.what = 20005;
        Bundle volBun = new Bundle();
        volBun.putInt("vol", volume);
        volMsg.setData(volBun);
        controller.handler.sendMessage(volMsg);

    }

      @Override
      public void DN() {
        Logger.w(RecognitionController.TAG, "---RecognizerListener---onBeginOfSpeech");
        final Message successMsg = controller.handler.obtainMessage(20001);
        controller.handler.sendMessage(successMsg);
    }

      @Override
      public void b(SpeechError error) {
        // A null error is ignored and nothing is sent.
        if (error != null) {
            Logger.e(RecognitionController.TAG, "---RecognizerListener---onError---code:" + error.getErrorCode() + ",errMsg:" + error.DZ());
            controller.sendError(error.getErrorCode(), error.DZ());

        }
    }

      @Override
      public void onEndOfSpeech() {
        Logger.w(RecognitionController.TAG, "---RecognizerListener---onEndOfSpeech");
        controller.handler.obtainMessage(20002).sendToTarget();
    }

      @Override
      public void a(RecognizerResult arg0, boolean arg1) {
        // A null arg0 is sent as an empty result, so "result" is never null in the bundle.
        String result = "";
        if (arg0 != null) {
            result = arg0.DO();
        }
        Logger.w(RecognitionController.TAG, "---RecognizerListener---onResult---result:" + result + ",isLast:" + arg1);
        Message msg = Message.obtain();
        msg.what = 20000;
        Bundle res = new Bundle();
        res.putString("result", result);
        res.putBoolean("isLast", arg1);
        msg.setData(res);
        controller.handler.sendMessage(msg);
    }

      @Override
      public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        Logger.w(RecognitionController.TAG, "---RecognizerListener---onEvent");
    }

      @Override
      public void ch(String arg0) {

        Logger.w(RecognitionController.TAG, "---RecognizerListener---onSessionID:" + arg0);
        final Message sessionMsg = Message.obtain();
        sessionMsg.what = 20009;
        Bundle sessionData = new Bundle();
        sessionData.putString("sessionId", arg0);
        sessionMsg.setData(sessionData);
        controller.handler.sendMessage(sessionMsg);
    }
}
