/*
 * Pairs the permission names with the action to run once they are granted. CaptureBuilder creates
 * it, and PermissionUtils.handle may resume it.
 */
package com.garneren.business.ewallet.picture.takephoto.model;

/**
 * 一次需要权限的操作：所需权限与授权后继续执行的动作。
 */
public class PermissionRequest {

    private final String[] permissions;
    private final Runnable action;

    public PermissionRequest(String[] permissions, Runnable action) {
        this.permissions = permissions;
        this.action = action;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * Runs the action on the caller's thread, once for each call.
     */
    public void proceed() {
        action.run();
    }
}
