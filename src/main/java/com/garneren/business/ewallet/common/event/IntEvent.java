package com.garneren.business.ewallet.common.event;

/**
 * 流程完成后关闭其前面各页的事件。
 */
public class IntEvent extends Event {
}
