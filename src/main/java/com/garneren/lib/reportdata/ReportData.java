/*
 * Holds the data-platform report settings for one configuration; they are built through Builder
 * and looked up by key in ReportDataManager. Token and user id are not stored but read from a
 * ReportUserProvider on each call, so they follow whatever the provider currently returns.
 */
package com.garneren.lib.reportdata;

public class ReportData {
    /**
     * Copies every field from the builder once, so changing the builder afterwards does not affect
     * this instance.
     */
    public ReportData(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
        deviceId = builder.deviceId;
        url = builder.url;
        host = builder.host;
        appKey = builder.appKey;
        reportType = builder.reportType;
        userProvider = builder.userProvider;
        key = builder.key;
        uploadEnabled = builder.uploadEnabled;
    }

    public String getDeviceId() {
        return deviceId;
    }

    private String deviceId;
    private String appId;
    private String channel;
    private String url;
    private String host;
    private String appKey;
    private ReportUserProvider userProvider;
    /**
     * Registry key; when it is null or empty, ReportDataManager.register stores this instance as
     * the default instead of under a key.
     */
    private String key;

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        // Returns null when no provider was set; otherwise asks the provider afresh each time.
        return userProvider != null ? userProvider.getToken() : null;
    }

    public String getUserId() {
        return userProvider != null ? userProvider.getUserId() : null;
    }

    public int getReportType() {
        return reportType;
    }

    /**
     * Defaults to 1 in the builder, the same value ReportDataManager returns when no data is
     * found.
     */
    private int reportType;

    public String getUrl() {
        return url;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getHost() {
        return host;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    private boolean uploadEnabled;


    public String getKey() {
        return key;
    }

    public static class Builder {

        private String deviceId;
        private String appId;
        private String channel;
        private String url;
        private String host;//数据平台host
        private String appKey;
        private int reportType = 1;
        private ReportUserProvider userProvider;
        private String key;

        /**
         * Uploads are on unless changed, and ReportDataManager likewise treats missing data as
         * enabled.
         */
        private boolean uploadEnabled = true;

        public Builder() {
        }

        /**
         * 数据平台应用ID
         *
         * @return
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }


        /**
         * 数据平台渠道
         *
         * @param channel
         * @return
         */
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * 数据平台url
         *
         * @return
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 数据平台host
         *
         * @return
         */
        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * appKey
         *
         * @return
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 数据平台reportType
         *
         * @return
         */
        public Builder setReportType(int reportType) {
            this.reportType = reportType;
            return this;
        }

        public ReportData build() {
            return new ReportData(this);
        }

        /**
         * The provider is kept by reference and queried lazily by getToken and getUserId.
         */
        public Builder setUserProvider(ReportUserProvider userProvider) {
            this.userProvider = userProvider;
            return this;
        }
    }
}
