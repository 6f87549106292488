package pingan.speech.constant;

import com.iflytek.aipsdk.util.SpeechError;

/**
 * SDK 错误类
 *
 */
public class PASpeechSDKError extends SpeechError {

    /** 错误信息 **/
    private String errorDescription = "";
    private int mErrorCode = -1;

    /**
     * mErrorCode keeps its own copy of code, and desc is what getErrorMessage returns.
     */
    public PASpeechSDKError(int code, String desc){
        super(code);
        errorDescription = desc;
        mErrorCode = code;
    }

    /**
     * Returns the desc given at construction instead of the base class value.
     */
    @Override
    public String getErrorMessage() {
        return errorDescription;
    }

}
