/*
 * Moves or converts a source audio file to the place named by an output path and reports the
 * resulting path to a listener. Callers set both paths and the listener, then run it. run waits
 * two seconds and splits the output path into directory, base name and extension. It then either
 * renames the source (for .pcm and any other extension) or converts it to WAV (for .wav). The
 * listener gets the final path, "" when nothing was done, or "error" when a rename failed or an
 * exception was caught.
 */
package pingan.speech.audio;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AudioFileTask implements Runnable {
    private static final String TAG = "d";

    /**
     * Both paths start empty, and run only reports "" until both are set.
     */
    private String sourceFilePath = "";
    private String outFilePath = "";

    /**
     * Rewritten from outFilePath by setAudioFilePath on each run; no setter exposes them.
     */
    private String targetDir = "";
    private String targetFileName = "";
    private String fileExtension = "";
    private OnFinishListener listener;

    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void setOutFilePath(String outFilePath) {
        this.outFilePath = outFilePath;
    }

    // 将源文件按输出路径的类型移动或转换到目标位置，完成后回调结果路径
    @Override
    public void run() {
        String filePath = "";
        try {
            if( sourceFilePath != null && !sourceFilePath.equals("") && outFilePath != null && !outFilePath.equals("")){
                Logger.w(TAG, "---doInBackground---sourceFilepath:" + sourceFilePath + ",outFilePath:" + outFilePath);

                try {
                    // Waits two seconds before touching any file; an interrupt is only logged and
                    // the work goes on.
                    Thread.sleep(2*1000);
                } catch (InterruptedException e) {
                    Logger.e(TAG, "---doInBackground---err:"+Log.getStackTraceString(e));
                }
                // Fills targetDir, targetFileName and fileExtension, and creates an empty target
                // file ahead of the move.
                setAudioFilePath(outFilePath);

                File sourceFile = new File(sourceFilePath);
                // A missing source, or an output path that could not be split, leaves filePath as
                // the "" handed to the listener.
                if( targetDir != null && !targetDir.equals("") && sourceFile.exists() ){
                    File outDir = new File(targetDir);
                    if(!outDir.exists()){
                        outDir.mkdirs();
                    }

                    if (".pcm".equals(fileExtension)) {
                        filePath = targetDir + "/" + targetFileName + ".pcm";
                        File file = new File(filePath);
                        // renameTo reports failure by returning false rather than throwing, so the
                        // result is checked and turned into "error".
                        if (!sourceFile.renameTo(file)) {
                            Logger.e(TAG, "---doInBackground---pcm rename failed:" + filePath);
                            filePath = "error";
                        }
                        Logger.d(TAG, "---doInBackground---pcm");

                    } else if (".wav".equals(fileExtension)) {
                        filePath = targetDir + "/" + targetFileName + ".wav";
                        File targetFile = new File(filePath);
                        if(!targetFile.exists()){
                            if(!targetFile.getParentFile().exists()){
                                targetFile.getParentFile().mkdirs();
                            }
                            try {
                                targetFile.createNewFile();
                            } catch (IOException e) {
                                Logger.e(TAG, "---doInBackground err:"+Log.getStackTraceString(e));
                            }
                        }
                        // Unless pcmToWav throws, filePath stays the .wav path.
                        FileUtil.pcmToWav(sourceFile.getPath(), targetFile.getPath(), 1024*3, 16000, true);
                        Logger.d(TAG, "---doInBackground---wav");
                    } else {
                        Logger.e(TAG, "---doInBackground---文件错误，暂不支持该格式");
                        String targetFilename;
                        if( targetFileName == null || "".equals(targetFileName)){
                            // With no base name from the output path, the name is taken from the
                            // source; for example, dir/rec.raw gives rec. A source name with no
                            // dot makes substring throw, and the outer catch reports "error".
                            targetFilename = sourceFilePath.substring(sourceFilePath.lastIndexOf('/')+1, sourceFilePath.lastIndexOf('.'));
                        }else{
                            targetFilename = targetFileName;
                        }

                        filePath = targetDir + "/" + targetFilename + ".pcm";
                        File file = new File(filePath);
                        if (!sourceFile.renameTo(file)) {
                            filePath = "error";
                        }
                    }
                } else {
                    Logger.d(TAG, "---doInBackground---targetDir:"+ targetDir+"---no targetFile err");
                }
            } else {
                filePath = "";
                Logger.d(TAG, "---doInBackground---sourceFilePath:"+sourceFilePath+",outFilePath:"+outFilePath);
            }

        } catch (Exception e) {
            Logger.e(TAG, "---doInBackground---exception:"+Log.getStackTraceString(e));
            filePath = "error";
        }

        // The listener is called on whatever thread runs run, and only if one was set.
        if(listener!=null){
            Logger.d(TAG, "---doInBackground---onFinish---result："+ filePath);
            listener.onComplete(filePath);
        }
    }
    /**
     * Splits at the last '/' and the last '.'; for example, dir/sub/a.wav gives dir/sub, a and
     * .wav. A path with no '/' throws before targetDir is set, so run finds targetDir empty. A
     * path with no '.' sets targetDir but leaves the name and extension empty, which sends run to
     * its fallback rename.
     */
    private void setAudioFilePath( String audioFilePath )
    {
        // Reset first, so a reused task never keeps the previous run's values.
        targetDir = "";
        targetFileName = "";
        fileExtension = "";
        try
        {
            if ((audioFilePath != null) && (!audioFilePath.equals(""))){
                this.targetDir = audioFilePath.substring(0, audioFilePath
                        .lastIndexOf('/'));
                this.targetFileName = audioFilePath.substring(
                        audioFilePath.lastIndexOf('/') + 1,
                        audioFilePath.lastIndexOf('.'));
                fileExtension = audioFilePath.substring(audioFilePath.lastIndexOf('.'),
                        audioFilePath.length());

                String audioFile;
                // Any extension other than .wav pre-creates the .pcm file that run's .pcm branch
                // renames onto.
                audioFile = ".wav".equals(fileExtension)?(targetDir + "/" + targetFileName + ".wav"):(targetDir + "/" + targetFileName + ".pcm");
                File file = new File(audioFile);
                if(!file.exists()){
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        Logger.e(TAG, "---setAudioFilePath---exception:"+Log.getStackTraceString(e));
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "---setAudioFilePath---exception:"+Log.getStackTraceString(e));
        }


        Logger.d(TAG, "---setAudioFilePath="+ audioFilePath + "--targetDir="+ targetDir +"--targetFileName="+ targetFileName + "--isPCM="+ fileExtension);
    }




    /**
     * Receives the result path, "" or "error" from run.
     */
    public interface OnFinishListener{
        void onComplete(String filepath);
    }
}
