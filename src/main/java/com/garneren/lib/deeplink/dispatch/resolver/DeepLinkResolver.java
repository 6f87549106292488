/*
 * Contract that turns a path string into a deep-link entry.
 */
package com.garneren.lib.deeplink.dispatch.resolver;

import com.garneren.lib.deeplink.dispatch.bean.DeepLinkEntry;

public interface DeepLinkResolver {

    DeepLinkEntry resolve(String path);
}
