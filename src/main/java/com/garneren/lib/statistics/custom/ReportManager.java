/*
 * Holds the single FileStorage that buffers report records on disk and requests their upload. Its
 * lazy singleton is built on first getInstance, which reads PAConfigure, so PAConfigure must
 * already have a context by then. EventReporter saves through it, and ReportService and
 * EventReporter trigger uploads.
 */
package com.garneren.lib.statistics.custom;

import com.garneren.lib.reportdata.ReportData;
import com.garneren.lib.reportdata.ReportDataManager;
import com.garneren.lib.reportdata.param.BaseInfo;
import com.garneren.lib.reportdata.storage.FileStorage;
import com.garneren.lib.reportdata.storage.naming.FixedFileNamer;

import java.io.File;

public class ReportManager {

    private ReportManager() {
        // getExternalFilesDir returns null when external storage is unavailable. The path then
        // stays "", and FileStorage receives an empty directory.
        File proDirFile = PAConfigure.getContext().getExternalFilesDir("stats");
        String dirPath = "";
        if (proDirFile != null) {
            dirPath = proDirFile.getAbsolutePath();
        }
        String configKey = null;
        ReportData reportData = PAConfigure.getReportData();
        if (reportData != null) {
            configKey = reportData.getKey();
        }

        // The upload flag and config name are read once here, so later configuration changes do
        // not reach this storage.
        boolean uploadEnabled = ReportDataManager.getInstance().isUploadEnabled(configKey);
        // A fixed namer means every record goes to the same stats.txt in that directory.
        reporter = new FileStorage.Builder(dirPath).setConfigName(configKey).setUploadEnabled(uploadEnabled).setNameStrategy(new FixedFileNamer("stats.txt")).build();
    }

    private FileStorage reporter;

    public static ReportManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialised only on first access, and the JVM's class initialisation
     * makes that creation happen once without explicit locking.
     */
    private static final class SingletonHolder {
        public static final ReportManager INSTANCE = new ReportManager();
    }

    public void saveInfo(final BaseInfo base) {
        // A null record is dropped.
        if (base != null) {
            reporter.save(base);
        }
    }

    public void upload() {
        reporter.requestUpload();
    }
}
