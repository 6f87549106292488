package com.garneren.lib.workspace.bean;

/**
 * A page of banner list or detail entries, as a BizProxy delivers it. Its entries are read by no caller.
 */
public class ListResponse {
}
