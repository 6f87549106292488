/*
 * Merges the PCM segment files whose paths contain a session id into one file, optionally copies
 * or converts it to a chosen output path, then encodes a second file for upload and removes the
 * working files. run drives everything, and prepareSrcFile must return true before any later step
 * runs. The output step reports to ResultListener.onDone, and the upload step runs only when
 * logUrl is non-empty and the file at srcFilePath has bytes. srcFilePath and outFilePath come only
 * from their setters, not from the merge. After a successful merge, the working files are deleted
 * either in the upload's onStop callback or directly when the upload is skipped, empty or throws.
 */
package pingan.speech.audio;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Runnable, so it can run on any thread. Every field except audioFormat and sampleRate starts as
 * null, so the setters must be called before run.
 */
public class AudioSaveTask implements Runnable{
    /**
     * 本地音频保存：合并sid对应的pcm文件，按需输出到指定路径，并转码后上传
     */

    private static final String TAG = "r";

    /**
     * Directory that is scanned for segment files. The timestamped temp file and the merged
     * sid.pcm are also written here.
     */
    private String srcPath;
    /**
     * Matched as a substring anywhere in each listed path, not just in the file name. A null or
     * empty value makes prepareSrcFile return false, so run then does nothing else.
     */
    private String sid;
    /**
     * Encoding used for upload. "wav" selects WAV conversion, and any other value, including the
     * default "aac", goes to encodePcmToAac.
     */
    private String audioFormat = "aac";
    /**
     * Upload endpoint. A null or empty value skips the upload and deletes the working files at
     * once.
     */
    private String logUrl;
    /**
     * Handed unchanged to UploadClient.upload along with the encoded file.
     */
    private Map params;
    /**
     * Its extension picks the output branch. For an extension other than .pcm or .wav, this field
     * is overwritten with the rewritten .pcm path, and that path is what gets reported.
     */
    private String tarOutFilePath;  //输出文件的保存路径
    private String srcFilePath; //合并后的源pcm文件路径
    private String outFilePath; //转码后用于上传的文件路径
    private ResultListener listener;
    /**
     * Used for both WAV conversions and for encoding. Exactly 8000 switches encodePcmToAac to the
     * narrowband encoder.
     */
    private int sampleRate = 16000;

    // region geters and seters

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setTarOutFilePath(String tarOutFilePath) {
        this.tarOutFilePath = tarOutFilePath;
    }

    public void setSrcFilePath(String p) {
        srcFilePath = p;
    }

    public void setOutFilePath(String p) {
        outFilePath = p;
    }

    public void setListener(ResultListener rs) {
        listener = rs;
    }

    public void setAudioFormat(String a) {
        audioFormat = a;
    }

    public void setSampleRate(int sample) {
        this.sampleRate = sample;
    }
    // endregion

    @Override
    public void run() {
        // prepareSrcFile merges the segments into srcPath/sid.pcm. If it returns false, nothing
        // below runs: no callback fires and no file is deleted.
        if(prepareSrcFile(getSrcPath(), getSid())){
            final File srcFile = new File(srcFilePath);
            final File outFile = new File(outFilePath);

            //output Callback
            if(tarOutFilePath != null && !tarOutFilePath.equals("")){
                Logger.w(TAG, "---doInBackground---output---tarOutFilePath:"+tarOutFilePath);
                try {
                    // The suffix runs from the last '.' to the end, so "/sdcard/rec/a.wav" gives
                    // ".wav". With no '.', lastIndexOf returns -1, substring throws, and the catch
                    // reports onDone(false, ...). A dot only in a directory, as in
                    // "/sdcard/v1.2/a", gives ".2/a", which takes the default branch.
                    String fileSuffix = tarOutFilePath.substring(tarOutFilePath.lastIndexOf('.'), tarOutFilePath.length());

                    // Matching is case-sensitive, so ".WAV" or ".PCM" also fall to the default
                    // branch.
                    switch (fileSuffix){
                        case ".pcm":
                            FileUtil.copyFile(srcFilePath,tarOutFilePath,false);
                            Logger.w(TAG, "---doInBackground---output---.pcm--copy");
                            break;
                        case ".wav":
                            File targetFile = new File(tarOutFilePath);
                            // The target file and any missing parent directories are created
                            // before conversion. mkdirs builds the whole chain of directories.
                            if(!targetFile.exists()){
                                if(!targetFile.getParentFile().exists()){
                                    targetFile.getParentFile().mkdirs();
                                }
                                targetFile.createNewFile();
                            }
                            // Reads from srcFile, which is srcFilePath. It uses the same 3200 and
                            // sampleRate arguments as the upload WAV conversion and differs only
                            // in the final flag.
                            FileUtil.pcmToWav(srcFile.getPath(),targetFile.getPath(),
                                    3200,sampleRate,false);
                            Logger.w(TAG, "---doInBackground---output---.wav--raw2wav,sampleRate:"+sampleRate);
                            break;
                        default:
                            // Keeps everything before the last '.' and appends ".pcm", so
                            // "/sdcard/rec/a.mp3" becomes "/sdcard/rec/a.pcm". The raw PCM is
                            // copied there without conversion.
                            tarOutFilePath = tarOutFilePath.substring(0, tarOutFilePath.lastIndexOf('.'))+".pcm";
                            FileUtil.copyFile(srcFilePath,tarOutFilePath,false);
                            Logger.w(TAG, "---doInBackground---output---.default--copy");
                            break;
                    }

                    // The listener gets a JSON string whose "filepath" key holds the final path.
                    // After the default branch, this differs from the path that was set.
                    JSONObject fileJson = new JSONObject();
                    fileJson.put("filepath",tarOutFilePath);
                    Logger.w(TAG, "---doInBackground---output---fileJson:"+fileJson.toString());
                    if(listener!=null){
                        listener.onDone(true,fileJson.toString());
                        Logger.d(TAG, "---doInBackground--- listener.onOutputFile(true)");
                    }
                }catch (Exception e){
                    // On any failure in the output step, "filepath" carries an error message
                    // instead of a path and onDone receives false. The upload step below still
                    // runs.
                    JSONObject fileJson = new JSONObject();
                    try {
                        fileJson.put("filepath","保存文件失败，路径有误");
                    }catch (JSONException err){
                        Logger.e(TAG, "---doInBackground---output---fileJson:"+fileJson.toString()+",error:"+Log.getStackTraceString(err));
                    }
                    if(listener!=null){
                        listener.onDone(false,fileJson.toString());
                        Logger.d(TAG, "---doInBackground--- listener.onOutputFile(false)");
                    }
                }
            }else{
                Logger.w(TAG, "---doInBackground---output---needn't to save tarOutFilePath");
            }

            // Size is measured on the merged source, not on the output copy. A zero size sends
            // control to the cleanup branch even when logUrl is set.
            final long srcFileSize = FileUtil.getFileSize(srcFile.getAbsolutePath());
            // region upload
            if(logUrl != null && !logUrl.equals("") && srcFileSize > 0) {
                try {
                    // Only "wav" converts to WAV. "aac" and every unrecognised value share the
                    // encodePcmToAac path.
                    switch (audioFormat){
                        case "wav":
                            FileUtil.pcmToWav(srcFilePath,outFilePath,
                                    3200,sampleRate,true);
                            break;
                        case "aac":
                            encodePcmToAac(srcFile,outFile,sampleRate);
                            break;
                        default:
                            encodePcmToAac(srcFile,outFile,sampleRate);
                            break;
                    }

                    long outFileSize = FileUtil.getFileSize(outFile.getAbsolutePath());
                    Logger.w(TAG, "---doInBackground---outFile.size="+outFileSize);
                    // Only a non-empty encoded file is uploaded. In that case, deleting both files
                    // is left to onStop rather than done here.
                    if(outFileSize > 0){
                        UploadClient.upload(logUrl,outFile,params,new RecognizeListener() {
                            @Override
                            public void onResult(int code, String result, Map<String, List<String>> headers) {
                                // The upload result is only logged and never reaches listener.
                                Logger.w(TAG, "---doInBackground---onFinish---code:"+code+"--result--->"+result);
                            }

                            @Override
                            public void onStop() {
                                // Both the encoded file and the merged source are removed when the
                                // upload stops. The output copy at tarOutFilePath is never deleted
                                // by this class.
                                if(outFile.exists()){
                                    outFile.delete();
                                    Logger.w(TAG, "---doInBackground---onFinally---del--outFile type0");
                                }
                                if(srcFile.exists()){
                                    srcFile.delete();
                                    Logger.w(TAG, "---doInBackground---onFinally---del--srcFile type0");
                                }
                            }

                            @Override
                            public void onProgress(long current, double percent) {

                            }
                        });

                    }else{
                        // The encoder produced nothing, so both working files are removed without
                        // uploading.
                        Logger.e(TAG, "---doInBackground---err: outFileSize.size=0");
                        if(outFile.exists()){
                            outFile.delete();
                            Logger.w(TAG, "---doInBackground---size=0---del--outFile type1");
                        }
                        if(srcFile.exists()){
                            srcFile.delete();
                            Logger.w(TAG, "---doInBackground---size=0---del--srcFile type1");
                        }
                    }

                }catch (Exception e){
                    // Reached when encoding or starting the upload throws. Both working files are
                    // removed, and the listener is not told.
                    if(outFile.exists()){
                        outFile.delete();
                        Logger.e(TAG, "---doInBackground---del--outFile type2");
                    }
                    if(srcFile.exists()){
                        srcFile.delete();
                        Logger.e(TAG, "---doInBackground---del--srcFile type2");
                    }
                    Logger.e(TAG, "---doInBackground---exception:"+Log.getStackTraceString(e));
                }
            }else{
                // Covers a missing logUrl or an empty source. The working files are deleted even
                // though nothing was uploaded.
                Logger.e(TAG, "---doInBackground---LogUrl:"+logUrl+"---srcFileSize:"+srcFileSize);
                if(outFile.exists()){
                    outFile.delete();
                    Logger.w(TAG, "---doInBackground---del--outFile type3");
                }
                if(srcFile.exists()){
                    srcFile.delete();
                    Logger.w(TAG, "---doInBackground---del--srcFile type3");
                }
            }
            // endregion
        }else{
            Logger.e(TAG, "---doInBackground---get Src File fail!!!!");
        }
    }

    /**
     * Returns the rename's own boolean, so true means at least one matching segment was merged and
     * the temp file became targetDir/sid.pcm. The segments are deleted before the rename is
     * attempted.
     */
    private boolean prepareSrcFile(String targetDir, String sid) {
        Logger.w(TAG, "---getSrcSidFile---begin---src sid:"+sid);
        boolean result = false;

        if(sid==null || sid.equals("")){
            Logger.w(TAG, "---getSrcSidFile---no sid");
            return result;
        }else if(targetDir==null || targetDir.equals("")){
            Logger.w(TAG, "---getSrcSidFile---end");
            return result;
        }else{
            // The name uses the current time in milliseconds, so calls in the same directory get
            // distinct temp names unless they start in the same millisecond.
            File targetFile_temp = new File(targetDir+"/"+System.currentTimeMillis()+"_temp.pcm");
            try{
                    //create temp file
                if(!targetFile_temp.exists()){
                    try {
                        // mkdir creates only the last directory level. A createNewFile failure is
                        // just logged, and the method carries on to the merge.
                        if(!targetFile_temp.getParentFile().exists()){
                            targetFile_temp.getParentFile().mkdir();
                        }
                        targetFile_temp.createNewFile();
                        Logger.w(TAG, "---getSrcSidFile---temp file create");
                    } catch (IOException e) {
                        Logger.e(TAG, "---getSrcSidFile---文件创建失败--err："+Log.getStackTraceString(e));
                    }
                }

                Logger.w(TAG, "---getSrcSidFile---targetFilePath:"+targetFile_temp.getPath());
                ArrayList<String> targetFilePath = new ArrayList<>();
                // The temp file was created before this listing, so it is part of the scanned
                // directory. It is collected only if its path contains sid.
                ArrayList<String> fileList = FileUtil.getFileList(targetDir,false);
                Logger.w(TAG, "---getSrcSidFile---targetDir--fileList.size:"+fileList.size());
                if(fileList.size()>0){
                    for(String path:fileList){
                        // With sid "abc", both "abc_1.pcm" and "xabcx.pcm" match. The order
                        // getFileList returns decides the merge order.
                        if(path.indexOf(sid)!=-1){
                            targetFilePath.add(path);
                            Logger.w(TAG, "---getSrcSidFile---targetFilePath.add--size:"+targetFilePath.size());
                        }
                    }
                }
                Logger.w(TAG, "---getSrcSidFile---targetFilePath.size:"+targetFilePath.size());
                if (targetFilePath.size() > 0){

                    // 合并所有包含sid的文件到临时文件，成功后重命名为 sid.pcm
                    if(FileUtil.mergeFiles(targetFilePath,targetFile_temp.getAbsolutePath())){
                        // 合并后删除识别时写下的各段 pcm
                        for (String path : targetFilePath) {
                            new File(path).delete();
                        }
                        // If the rename fails, the merged data stays in the temp file, which this
                        // branch does not delete.
                        result = targetFile_temp.renameTo(new File(targetDir+"/"+sid+".pcm"));
                        Logger.w(TAG, "---getSrcSidFile---rename--pcm,targetFile:"+targetFile_temp.getAbsolutePath());
                    }else{
                        // A failed merge removes the temp file. The segment files are left in
                        // place because deletion happens only after a successful merge.
                        if(targetFile_temp.exists()){
                            targetFile_temp.delete();
                            Logger.e(TAG, "---getSrcSidFile---targetFile_temp.delete type1");
                        }
                        Logger.e(TAG, "---getSrcSidFile---no targetFile---sid="+sid);
                    }

                }else{
                    if(targetFile_temp.exists()){
                        targetFile_temp.delete();
                        Logger.e(TAG, "---getSrcSidFile---targetFile_temp.delete type2");
                    }
                    Logger.e(TAG, "---getSrcSidFile---err:targetFilePath.size<=0");
                }
            }catch (Exception e){
                // Any exception from listing or merging removes the temp file and returns false.
                if(targetFile_temp.exists()){
                    targetFile_temp.delete();
                    Logger.e(TAG, "---getSrcSidFile---targetFile_temp.delete type3");
                }
                Logger.e(TAG, "---getSrcSidFile---exception:"+Log.getStackTraceString(e));
            }
        }
        Logger.w(TAG, "---getSrcSidFile---end");

        return result;
    }

    /**
     * Streams the PCM through one encoder in 6400-byte reads and writes each non-empty encoded
     * block. It then writes finish() and releases the encoder. The sampleRate == 8000 test is
     * repeated at each step, so only the encoder created here is used.
     */
    private void encodePcmToAac(File pcmFile,File aacFile,int sampleRate) throws IOException {
        DataOutputStream datastream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(aacFile)));
        DataInputStream datainput = new DataInputStream(new BufferedInputStream(new FileInputStream(pcmFile)));//读原始的读文件
        AacEncoder aacEncoder = null;
        NarrowbandEncoder narrowbandEncoder = null;
        // 8000采样率使用窄带编码器，其余使用aac编码器
        if(sampleRate == 8000){
            narrowbandEncoder = new NarrowbandEncoder();
        }else{
            aacEncoder = new AacEncoder();
        }


        byte[] readBuffer = new byte[6400];
        int readLen;
        while((readLen = datainput.read(readBuffer, 0, 6400))!=-1){
                // read may return fewer than 6400 bytes. For example, a 16000-byte file can arrive
                // as 6400, 6400 and 3200. A short read is copied to its exact length so the
                // encoder never gets leftover bytes from the previous read.
                byte[] chunk = readLen == readBuffer.length ? readBuffer : Arrays.copyOf(readBuffer, readLen);
                byte[] newBuffer;
                if(sampleRate == 8000){
                    newBuffer = narrowbandEncoder.encode(chunk);
                }else{
                    newBuffer = aacEncoder.encode(chunk);
                }
                // An empty encoder result is skipped rather than written.
                if (newBuffer.length>0) {
                    datastream.write(newBuffer);
                }
        }
        Logger.w(TAG, "---doInBackground---pcm2aac finish");
        if(sampleRate == 8000){
            // finish() output goes after the loop so bytes still held by the encoder reach the
            // file before release.
            datastream.write(narrowbandEncoder.finish());
            narrowbandEncoder.release();
        }else{
            datastream.write(aacEncoder.finish());
            aacEncoder.release();
        }
        datastream.flush();
        datastream.close();
        datainput.close();
    }
}
