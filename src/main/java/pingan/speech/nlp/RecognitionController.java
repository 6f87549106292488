package pingan.speech.nlp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class RecognitionController {

    static final String TAG = "a";

    private static RecognitionController instance;

    private static com.iflytek.aipsdk.asr.a_2 recognizer;

    private static long timeStamp;

    Handler handler;

    /**
     * Posts message 20004 carrying errCode and errDes. When handler is null, the error is dropped
     * without any log.
     */
    final void sendError(int errCode, String errDes) {
        Message el = Message.obtain();
        el.what = 20004;
        Bundle b = new Bundle();
        b.putInt("errCode", errCode);
        b.putString("errDes", errDes);
    el.setData(b);
        if(handler!=null){
            handler.sendMessage(el);
        }


    }

}
