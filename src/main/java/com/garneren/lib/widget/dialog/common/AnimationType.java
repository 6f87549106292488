package com.garneren.lib.widget.dialog.common;

/**
 * Field type of ConfirmController.animationType. No caller sets one, so it names no animation yet.
 */
public enum AnimationType {
}
