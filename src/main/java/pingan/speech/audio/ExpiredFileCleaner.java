/*
 * Deletes files under a directory whose time from FileUtil.getFileTime is older than an expiry
 * window. It logs each decision and the total run time. Callers set the directory and then run it;
 * an empty directory path means nothing is scanned.
 */
package pingan.speech.audio;

import java.io.File;
import java.util.ArrayList;

public class ExpiredFileCleaner implements Runnable {
    private static final String TAG = "i";
    /**
     * 3*24*60*60*1000 = 259200000 ms, which still fits in int before it is widened to long.
     */
    private long expireMillis = 3*24 * 60 * 60 * 1000;
    private String srcDir = "";
    private String nameFilter = "";

    public void setSrcDir(String srcDir) {
        this.srcDir = srcDir;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        Logger.d(TAG, "timeToDel:"+ expireMillis +",likeTag:"+ nameFilter+",srcDir:"+ srcDir);
        if( srcDir != null && !srcDir.equals("") ){
            ArrayList<String> filelis = FileUtil.getFileList(srcDir, false);
            Logger.d(TAG, "filelis.size:" + filelis.size());
            if (filelis.size() > 0) {
                for (String filename : filelis) {
                    File file = new File(filename);
                    long fileTime = FileUtil.getFileTime(file);
                    long now = System.currentTimeMillis();
                    Logger.d(TAG, "filename:"+filename+",fileDate:"+ FileUtil.formatTimestamp(fileTime)+",today:"+ FileUtil.formatTimestamp(now)+",time:"+(now - fileTime));
                    // Age must be strictly greater than the window, and each file is measured
                    // against a fresh now.
                    if ((now - fileTime) > expireMillis) {
                        // Either branch deletes. A non-empty filter takes the first branch and
                        // deletes regardless of name. An empty filter reaches contains(""), which
                        // is true for any name.
                        if( nameFilter != null && !"".equals(nameFilter) ){
                            Logger.d(TAG, "delete file:" + file.getName());
                            file.delete();
                        }else if( file.getName().contains(nameFilter) ){
                            Logger.d(TAG, "delFile file:" + file.getName());
                            file.delete();
                        }

                    }
                }
            }
        }

        long endTime = System.currentTimeMillis();
        Logger.i(TAG, "startTime:"+startTime+",endTime:"+endTime+",use time:"+(endTime-startTime)+"ms");
    }
}
