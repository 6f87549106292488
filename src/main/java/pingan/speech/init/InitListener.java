/*
 * Receives the init outcome: a success flag, with a PASpeechSDKError on the failure paths.
 */
package pingan.speech.init;

import pingan.speech.constant.PASpeechSDKError;

public interface InitListener
{
    void onResult(boolean result, PASpeechSDKError error);
    
}
