package com.garneren.lib.workspace.bean;

/**
 * The user's government affair applications and their progress (GovernProcessApi). No caller reads its fields.
 */
public class ApplyRecordList {
}
