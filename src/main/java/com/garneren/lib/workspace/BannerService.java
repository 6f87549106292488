/*
 * Turns a cell id into a banner lookup. It hands UrlBuilder the 'workspace' section, the 'banner'
 * path and an ordered parameter map holding the id, and returns the result. The single instance is
 * reachable only inside this package.
 */
package com.garneren.lib.workspace;

import com.garneren.lib.workspace.util.UrlBuilder;

import java.util.LinkedHashMap;

public class BannerService {
    private static final BannerService INSTANCE = new BannerService();

    static BannerService getInstance() {
        return INSTANCE;
    }

    private BannerService() {
    }

    public String getBanner(String cellId) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("cellId", cellId);

        return fetchFromWorkspace("banner", param);
    }

    private String fetchFromWorkspace(String path, LinkedHashMap<String, String> param) {
        return UrlBuilder.build("workspace", path, param);
    }
}
