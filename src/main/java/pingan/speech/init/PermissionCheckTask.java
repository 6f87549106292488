/*
 * Checks whether audio recording works by starting the shared recorder, letting it run for 100 ms
 * and stopping it. The recorded file size decides the outcome, which goes to the initializer's
 * recordCallback. The temporary recording is then deleted. The stop, the size check and the
 * cleanup sit in finally, so they run even when start throws.
 */
package pingan.speech.init;

import android.util.Log;

import java.io.File;

import pingan.speech.audio.AudioRecorder;
import pingan.speech.audio.Logger;

class PermissionCheckTask implements Runnable {
    /**
     * Must be set before run, because the finally block dereferences it unconditionally.
     */
    SdkInitializer initializer;

    @Override
    public void run() {

        AudioRecorder audioRecorder = AudioRecorder.getInstance();
        // Keeps 400 in the logged start code if start throws before returning.
        int result = 400;
        try {
            result = audioRecorder.start();
            // Gives the recorder time to write audio before stop, so a working recorder leaves a
            // non-empty file.
            Thread.sleep(100L);
        } catch (Exception e) {
            Logger.error(SdkInitializer.TAG, "---checkRecorderPermission---Exception" + Log.getStackTraceString(e));
        } finally {
            // an empty or missing recording means the record permission is missing
            audioRecorder.stop();
            // A size of -1 and a size of 0 both count as failure; any other size counts as
            // success.
            if (audioRecorder.getFileSize() == -1L) {
                Logger.error(SdkInitializer.TAG, "---checkRecorderPermission---fileSize=-1---start_err=" + result);
                if (initializer.recordCallback != null) {
                    initializer.recordCallback.onRecordFailure();
                }
            } else if (audioRecorder.getFileSize() == 0L) {
                Logger.error(SdkInitializer.TAG, "---checkRecorderPermission---fileSize=0---start_err=" + result);
                if (initializer.recordCallback != null) {
                    initializer.recordCallback.onRecordFailure();
                }
            } else {
                Logger.warn(SdkInitializer.TAG, "---checkRecorderPermission---fileSize=" + audioRecorder.getFileSize() + "---start_err=" + result);
                if (initializer.recordCallback != null) {
                    initializer.recordCallback.onRecordSuccess();
                }
            }
            // The file is removed whatever the outcome, so each check starts without a leftover
            // recording.
            File file = new File(AudioRecorder.getFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
