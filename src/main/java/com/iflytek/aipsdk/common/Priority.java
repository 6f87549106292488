package com.iflytek.aipsdk.common;

/**
 * Where MessageLoop.sendMsg queues a message: max goes to the front of the queue, normal to the
 * back (after its delay).
 */
public enum Priority {
    max,
    normal
}
