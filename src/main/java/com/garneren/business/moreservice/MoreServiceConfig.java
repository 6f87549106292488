/*
 * Immutable settings bundle for the more-services module, assembled with the nested Builder and
 * passed to MoreServiceManager.init or start. Fields not set on the builder keep Java defaults:
 * null for references, 0 for the page numbers and false for enabled.
 */
package com.garneren.business.moreservice;

import com.garneren.business.moreservice.all.data.MoreServiceItem;

import java.util.List;

public class MoreServiceConfig {
    public final String selectedId;
    public final MoreServiceAction listener;
    /**
     * The list reference is stored as given, so the config and the caller share the same list
     * object.
     */
    public final List<MoreServiceItem> items;
    public final String searchHint;
    public final String configId;
    public final int pageSize;
    public final int pageCount;
    public final String title;
    /**
     * enabled is only carried here; MoreServiceManager exposes it through isEnabled.
     */
    public final boolean enabled;

    /**
     * Copies every builder field once, so later builder calls do not change a config already
     * built.
     */
    private MoreServiceConfig(Builder builder) {
        selectedId = builder.selectedId;
        listener = builder.listener;
        items = builder.items;
        searchHint = builder.searchHint;
        configId = builder.configId;
        pageSize = builder.pageSize;
        title = builder.title;
        pageCount = builder.pageCount;
        enabled = builder.enabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter returns the builder for chaining, and build can be called repeatedly, each call
     * making a new config from the current values.
     */
    public static class Builder {
        private String selectedId;
        private MoreServiceAction listener;
        private List<MoreServiceItem> items;
        private String searchHint;
        private String configId;
        private int pageSize;
        private int pageCount;
        private String title;
        private boolean enabled;

        public Builder setSelectedId(String selectedId) {
            this.selectedId = selectedId;
            return this;
        }

        public Builder setListener(MoreServiceAction listener) {
            this.listener = listener;
            return this;
        }

        public Builder setItems(List<MoreServiceItem> items) {
            this.items = items;
            return this;
        }

        public Builder setSearchHint(String searchHint) {
            this.searchHint = searchHint;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setPageCount(int pageCount) {
            this.pageCount = pageCount;
            return this;
        }

        public Builder setConfigId(String configId) {
            this.configId = configId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public MoreServiceConfig build(){
            return new MoreServiceConfig(this);
        }

    }

}
