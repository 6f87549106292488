// Stand-in for the vivo push SDK's UPSNotificationMessage (com.vivo.push.model).
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vivo push SDK's UPSNotificationMessage (served by no registry here): a
 * notification as the vivo push service hands it to the app: title, content, the skip content
 * (the app's payload) and the custom params.
 */
public class UPSNotificationMessage {

    private String title;
    private String content;
    private String skipContent;
    private Map<String, String> params = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
