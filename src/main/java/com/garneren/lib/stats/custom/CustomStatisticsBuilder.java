package com.garneren.lib.stats.custom;

import android.content.Context;
import android.content.Intent;

import com.garneren.lib.reportdata.ReportData;
import com.garneren.lib.statistics.IPascStatistics;
import com.garneren.lib.statistics.custom.PAConfigure;
import com.garneren.lib.statistics.custom.ReportService;

/**
 * Creates the custom statistics implementation and links it to this builder, which carries the
 * ReportData. When options are given, their report URL and interval are written into the static
 * PAConfigure settings, so they apply process-wide and not just to this instance. If reporting is
 * enabled there, ReportService is started on the given context.
 */
public class CustomStatisticsBuilder {
    private ReportData reportData;
    private boolean logEnabled;
    private long sessionTimeoutMillis = 30000L;

    public boolean isLogEnabled() {
        return this.logEnabled;
    }

    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
    }

    public ReportData getReportData() {
        return reportData;
    }

    public IPascStatistics createStatistics(Context context, PAConfigure.Options options) {
        if (context != null) {
            PAStatistics statistics = new PAStatistics(context);
            // The statistics object keeps a back reference to this builder, so setReportData
            // called after creation is still seen through it.
            statistics.setBuilder(this);
            if (options != null) {
                PAConfigure.setReportUrl(options.getReportUrl());
                PAConfigure.setReportInterval(options.getReportInterval());
            }
            if (PAConfigure.isReportEnabled()) {
                context.startService(new Intent(context, ReportService.class));
            }
            return statistics;
        }
        // With a null context nothing is configured and no service starts.
        return null;
    }
}
