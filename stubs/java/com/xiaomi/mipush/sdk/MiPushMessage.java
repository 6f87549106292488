// Stand-in for the Xiaomi push SDK's MiPushMessage (com.xiaomi.mipush.sdk).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK's MiPushMessage (served by no registry here): one message as
 * the Xiaomi push service hands it to the app: title, description (the shown text) and content
 * (the app's payload).
 */
public class MiPushMessage implements Serializable {

    private String title;
    private String description;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
