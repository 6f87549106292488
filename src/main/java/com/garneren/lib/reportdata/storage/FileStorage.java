/*
 * Appends objects as JSON to files in one folder and uploads those files. Both kinds of request go
 * through one queue, drained by a single background thread that save and requestUpload start
 * lazily. The thread writes each object through CurrentFile, which opens and rolls files by
 * FileNamer names, and treats the string "uploadData" as an upload command. A periodic check can
 * also trigger an upload from the write path. UploadHandler closes the current file, renames
 * pending files with a _reported suffix, sends them and deletes each successful one.
 */
package com.garneren.lib.reportdata.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.log.Logger;

import io.reactivex.functions.Consumer;

import com.garneren.lib.reportdata.storage.filter.FileMatcher;
import com.garneren.lib.reportdata.storage.naming.DateFileNamer;
import com.garneren.lib.reportdata.storage.naming.FileNamer;
import com.garneren.lib.reportdata.storage.upload.ReportFileUploader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 文件的存储和上传
 * 写入和上传请求都在同一队列中依次处理
 * <p>
 * 写入文件 {@link #save(Object)}
 */
public class FileStorage {
    private final String folderPath;
    private final FileNamer nameStrategy;
    private final FileMatcher uploadChecker;
    private CurrentFile currentFile;
    private volatile WriteQueue writeQueue;
    /**
     * True while the open file has no content yet, which tells append to omit the leading
     * separator.
     */
    private boolean fileEmpty;
    private FileUploader uploader;
    private String configName;


    private boolean uploadEnabled;

    private final int fileSaveDays;

    FileStorage(Builder builder) {
        folderPath = builder.folderPath;
        nameStrategy = builder.nameStrategy;
        uploadChecker = builder.uploadChecker;
        fileSaveDays = builder.fileSaveDays;
        configName = builder.configName;
        uploadEnabled = builder.uploadEnabled;
        currentFile = new CurrentFile();
        writeQueue = new WriteQueue();
        ensureFolder();
        uploader = new UploadHandler(this);
    }

    private void ensureFolder() {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * 保存数据
     *
     * @param dataObject 数据
     */
    public void save(Object dataObject) {
        // start re-checks the flag under its lock, so concurrent callers still create only one
        // worker thread.
        if (!writeQueue.isStarted()) {
            writeQueue.start();
        }
        writeQueue.enqueue(dataObject);
    }

    /**
     * 请求上传
     */
    public void requestUpload() {
        if (!writeQueue.isStarted()) {
            writeQueue.start();
        }
        // The upload command is the literal string "uploadData", so it runs after every save
        // enqueued before it; a saved String equal to it would also be taken as this command.
        writeQueue.enqueue("uploadData");
    }

    /**
     * 关闭正在操作的文件
     */
    public void closeCurrent() {
        if (currentFile != null) {
            currentFile.close();
        }
    }

    /**
     * 执行写入文件的操作
     *
     * @param dataObject
     */
    void writeToFile(Object dataObject) {
        if (currentFile == null) {
            return;
        }
        final String currentFileName = currentFile.getFileName();
        // Evaluates as (daily rolling) or (no current name): with daily rolling the name is
        // recomputed from the clock on each write, otherwise only when no name is recorded, as
        // after closeCurrent or after the open file was deleted.
        if (nameStrategy != null && nameStrategy.isDailyRolling() || currentFileName == null) {
            final String nextFileName = nameStrategy.getFileName(System.currentTimeMillis());
            if (TextUtils.isEmpty(nextFileName)) {
                throw new IllegalArgumentException("File name should not be empty.");
            }

            // When the computed name differs from the open one, the old writer is closed and a new
            // file opened; if opening fails, this object is dropped.
            if (!nextFileName.equals(currentFileName)) {
                // next file, close current
                if (currentFile.isOpened()) {
                    currentFile.close();
                }
                // open next
                if (!currentFile.open(nextFileName)) {
                    // failure when open next file, just return
                    return;
                }
            }
        }
        // The file may have been removed after opening; it is recreated here, and the write is
        // skipped only if that fails.
        File f = currentFile.getFile();
        if (f != null && !f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (f == null || !f.exists()) {
            return;
        }

        // The class-wide lock serialises appends across all FileStorage instances, not just this
        // one.
        synchronized (FileStorage.class) {
            currentFile.append(new Gson().toJson(dataObject));
            Logger.d("性能数据保存在文件：" + currentFile.getFile().getAbsolutePath());
        }
        // upload check
        if (uploadChecker != null) {
            // count starts at -1 so the first write runs the check. After a check count becomes 1
            // and reaches 5 four writes later, so checks happen on writes 1, 6, 11 and so on.
            if (count == -1 || count >= 5) {
                if (NetworkUtils.isNetworkAvailable()) {
                    File folder = f.getParentFile();
                    if (uploadChecker.accept(folder)) {
                        // Old files are purged first and acceptance re-tested, so a folder that
                        // only qualified because of expired files is not uploaded.
                        cleanCurrentFolder();
                        if (uploadChecker.accept(folder)) {
                            // 经过清理掉旧文件之后，还满足上传条件的话 ，才上传
                            if (uploadEnabled && uploader != null) {
                                uploader.uploadFolder(folder);
                            }
                        }
                    }
                }
                count = 0;
            }
            count++;
        }

    }

    private int count = -1;

    /**
     * 清除旧的文件
     */
    private void cleanCurrentFolder() {
        File file = currentFile.getFile();
        if (file == null) {
            return;
        }
        cleanOldFiles(file.getParentFile());
    }

    public void cleanOldFiles(File file) {
        deleteOldFiles(file, fileSaveDays);
    }

    /**
     * 删除 file 中的 fileSaveDays 天之前的文件
     *
     * @param folder       文件夹
     * @param fileSaveDays
     */
    private static void deleteOldFiles(File folder, int fileSaveDays) {
        // Zero or negative days turn cleanup off; the builder's fileSaveDays starts at 0.
        if (fileSaveDays <= 0) {
            return;
        }
        if (folder == null || !folder.exists()) {
            return;
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            long lastModified = file.lastModified();
            long now = System.currentTimeMillis();
            // The 24L keeps the product in long arithmetic, since 30 days is 2,592,000,000 ms and
            // would overflow int. Every entry in the folder older than this is deleted, including
            // renamed _reported files.
            if (now - lastModified > fileSaveDays * 24L * 60 * 60 * 1000) {// N天后删除老文件
                file.delete();
            }
        }
    }

    /**
     * 写入队列
     */
    private class WriteQueue implements Runnable {
        private volatile boolean started;
        /**
         * The queue is unbounded, so put does not block on capacity; an InterruptedException in
         * enqueue drops that item after printing the trace.
         */
        private BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

        void enqueue(Object obj) {
            try {
                queue.put(obj);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        boolean isStarted() {
            synchronized (this) {
                return started;
            }
        }

        void start() {
            synchronized (this) {
                if (started) {
                    return;
                }
                new Thread(this).start();
                started = true;
            }
        }

        @Override
        public void run() {
            try {
                Object obj;
                // 取不到值就停止
                while ((obj = queue.take()) != null) {
                    if (obj.equals("uploadData")) {
                        // 上传指令
                        if (uploadEnabled && uploader != null) {
                            uploader.uploadFolder(new File(folderPath));
                        }
                    } else {
                        writeToFile(obj);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                synchronized (this) {
                    started = false;
                }
            }

        }
    }

    /**
     * 当前操作的文件
     */
    private class CurrentFile {
        private BufferedWriter writer;
        private File file;
        private String fileName;

        boolean isOpened() {
            return writer != null;
        }

        /**
         * 获取当前记录的文件名
         *
         * @return
         */
        String getFileName() {
            // If the file was deleted from disk, the recorded name is dropped, so writeToFile
            // opens a fresh file instead of writing to a vanished one.
            if (file != null && !file.exists()) {
                fileName = null;
                file = null;
            }
            return fileName;
        }

        /**
         * 获取当前操作的文件
         *
         * @return
         */
        File getFile() {
            return file;
        }

        boolean open(String fileName) {
            try {
                String parent = folderPath;
                this.fileName = fileName;
                this.file = new File(parent, fileName);
                if (!file.exists()) {
                    org.apache.commons.io.FileUtils.forceMkdirParent(file);
                    file.createNewFile();
                }
                // Sampled before opening in append mode, so reopening a file that already has
                // entries continues with a separator.
                fileEmpty = file.length() == 0;
                this.writer = new BufferedWriter(new FileWriter(file, true)); // append mode
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.fileName = null;
            file = null;
            return false;
        }

        /**
         * Fields are cleared in finally even when close fails, so the next write starts by opening
         * a file; false only signals the failed close.
         */
        boolean close() {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    writer = null;
                    fileName = null;
                    file = null;
                }
            }
            return true;
        }

        void append(String text) {
            try {
                // Each entry after the first is preceded by a comma line: appending {"a":1} then
                // {"b":2} yields three lines, {"a":1}, a lone comma and {"b":2}. An IOException
                // here is swallowed and that entry is lost.
                if (!fileEmpty) {
                    writer.write(",\n");
                }
                writer.write(text);
                writer.newLine();
                fileEmpty = false;
                writer.flush();
            } catch (IOException e) {

            }
        }
    }

    /**
     * 上传操作
     */
    private class UploadHandler implements FileUploader {
        private final FileStorage owner;
        /**
         * Absolute paths currently being sent; adding a path that is already present fails, so a
         * file is not sent twice while a request for it is in flight.
         */
        private final Set<String> sending = Collections.synchronizedSet(new HashSet<String>());

        UploadHandler(FileStorage owner) {
            this.owner = owner;
        }

        @Override
        public void uploadFolder(final File folder) {
            if (folder == null) {
                return;
            }
            if (!folder.exists()) {
                return;
            }
            // 删除N天前的文件
            owner.cleanOldFiles(folder);
            // Closing first means later writes open a new file, so the file being renamed and sent
            // no longer receives appends.
            owner.closeCurrent();
            File[] files = folder.listFiles();
            for (File pending : files) {
                if (pending.isFile()) {
                    if (!pending.getName().endsWith("_reported")) {
                        // 文件名变更为指定名称
                        File renameFile = new File(folder.getPath(), pending.getName() + "_" + System.currentTimeMillis() + "_reported");
                        pending.renameTo(renameFile);
                        pending = renameFile;
                    }
                }
                if (pending.exists() && sending.add(pending.getAbsolutePath())) {
                    final File reportedFile = pending;
                    final String sendingPath = pending.getAbsolutePath();
                    ReportFileUploader.sendFile(owner.configName, pending)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean isSuccess) throws Exception {
                                    // Only a successful send deletes the file; on a false result
                                    // or an error the path leaves the sending set, and the renamed
                                    // file stays for a later upload.
                                    if (isSuccess) {
                                        reportedFile.delete();
                                    }
                                    sending.remove(sendingPath);
                                    // 上传失败的文件存储 还未做
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    sending.remove(sendingPath);
                                }
                            });
                }
            }
        }
    }

    public static class Builder {
        String folderPath;
        FileNamer nameStrategy;
        FileMatcher uploadChecker;
        String configName;
        boolean uploadEnabled = true;
        int fileSaveDays;

        public Builder(String folderPath) {
            this.folderPath = folderPath;

        }

        public Builder setNameStrategy(FileNamer nameStrategy) {
            this.nameStrategy = nameStrategy;
            return this;
        }

        public Builder setConfigName(String configName) {
            this.configName = configName;
            return this;
        }

        public Builder setUploadEnabled(boolean uploadEnabled) {
            this.uploadEnabled = uploadEnabled;
            return this;
        }

        public FileStorage build() {
            // A missing naming strategy is replaced by DateFileNamer, so writeToFile can rely on
            // nameStrategy being non-null.
            ensureNameStrategy();
            Logger.i("FileStorage : " + describe());
            return new FileStorage(this);
        }

        private void ensureNameStrategy() {
            if (nameStrategy == null) {
                nameStrategy = new DateFileNamer();
            }
        }


        private String describe() {
            return new StringBuffer().append("configName:").append(configName)
                    .append(", folderPath:" + folderPath)
                    .append(", uploadEnabled:" + uploadEnabled)
                    .append(", fileSaveTime:" + fileSaveDays)
                    .toString();
        }
    }
}
