package com.garneren.lib.deeplink.dispatch.bean;

/**
 * The target a deep link path resolves to (see DeepLinkResolver). No caller reads its members.
 */
public class DeepLinkEntry {
}
