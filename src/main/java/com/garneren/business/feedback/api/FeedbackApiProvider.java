/*
 * Supplies the upload URL, submit URL and token that every feedback request uses, either from an
 * environment set with setEnvironment or from a default built on AppProxy.
 */
package com.garneren.business.feedback.api;

import com.garneren.lib.base.AppProxy;

/**
 * des ：服务端api提供着
 */
public class FeedbackApiProvider {
    private static FeedbackEnvironment environment;

    /**
     * With no environment set, a new default is built on each call, and its getters read host and
     * token from AppProxy only when invoked, so a changed host or login shows up on the next
     * request.
     */
    public static FeedbackEnvironment getEnvironment() {
        return environment == null ? new FeedbackEnvironment() {
            @Override
            public String getImageUploadUrl() {
                return AppProxy.getInstance()
                        .getHost() + "/api/platform/feedback/uploadFeedbackImage";
            }

            @Override
            public String getSubmitUrl() {
                return AppProxy.getInstance()
                        .getHost() + "/api/platform/feedback/submitFeedback";
            }

            @Override
            public String getToken() {
                return AppProxy.getInstance().getUserManager().getToken();
            }
        } : environment;
    }

    public static void setEnvironment(FeedbackEnvironment environment) {
        FeedbackApiProvider.environment = environment;
    }

    /**
     * 提供相关url
     */
    public static abstract class FeedbackEnvironment {

        public abstract String getImageUploadUrl();

        public abstract String getSubmitUrl();

        public abstract String getToken();
    }
}
