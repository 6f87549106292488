package com.pingan.pad.skyeye.data;

/**
 * One upload request, filled by DataSubmitter.submit and handed through HandlerHolder (104) and
 * the SDK's EventBus to DataUploader, whose ServiceHandler posts it.
 */
final class MessageData {
    /** The collector's host. */
    String appId;
    String appKey;
    /** The full address the body is posted to. */
    String url;
    /** Names the request in its result ("Analytics"). */
    String action;
    /** "true" marks a body that is sent as it is, without deflating it first. */
    String extra;
    /** The collected records the body holds; the result hands it back to the submitter. */
    Object entity;
    /** The packed records; null when nothing new was found. */
    byte[] body;
    boolean hasBody;
    /** The kind of upload; 0, the analytics data, is the only one sent. */
    int type;
}
