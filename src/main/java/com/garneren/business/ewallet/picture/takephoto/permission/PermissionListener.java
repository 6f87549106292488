/*
 * A single hook that decides whether a permission-gated action may run now.
 */
package com.garneren.business.ewallet.picture.takephoto.permission;

import com.garneren.business.ewallet.picture.takephoto.model.PermissionRequest;

/**
 * 需要权限的操作开始前被询问：返回 GRANTED 时立即执行，WAIT 时等授权结果。
 */
public interface PermissionListener {
    /**
     * CaptureBuilder runs the request itself only when this returns GRANTED.
     */
    PermissionUtils.PermissionResult invoke(PermissionRequest request);
}
