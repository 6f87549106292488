/*
 * Rewrites router paths, as plain strings or as URIs, using the shared map from RouteMapHolder.
 * Entries are tried in turn: the first key found inside the path has every occurrence replaced
 * with its value. A path with no match comes back unchanged. Example: "/user/login/main" becomes
 * "/login/main/act".
 */
package com.pingan.smt.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/pascReplace/path/replace/")
public class PathReplaceRouteService implements PathReplaceService {

    private HashMap<String, String> replaceMap = RouteMapHolder.getRouteMap();

    @Override
    public void init(Context context) {

    }

    @Override
    public String forString(String path) {
        return replacePath(path);
    }

    @Override
    public Uri forUri(Uri uri) {
        String path = uri.getPath();
        // Only the URI's path is rewritten; scheme, authority and query are kept by buildUpon.
        return uri.buildUpon().path(replacePath(path)).build();
    }

    private String replacePath(String path){
        if (replaceMap == null){
            return path;
        }
        String newPath;
        // HashMap iteration order is not defined, so when several keys occur in one path, which
        // rewrite wins is not fixed.
        for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
            newPath = replaceOnce(path, entry.getKey(), entry.getValue());
            if (!isEmpty(newPath)){
                return newPath;
            }
        }
        return path;
    }

    /**
     * Returns null, not the path, for blank arguments or when there is no match, so replacePath
     * can tell that there was no rewrite. String.replace changes every occurrence:
     * "/x/user/login/main/y" becomes "/x/login/main/act/y".
     */
    private String replaceOnce(String path, String targetPath, String replacePath){
        if (isEmpty(path) || isEmpty(targetPath) || isEmpty(replacePath)){
            return null;
        }
        if (!path.contains(targetPath)){
            return null;
        }
        return path.replace(targetPath, replacePath);
    }

    public static boolean isEmpty(String string) {
        return string == null || string.trim().length() == 0;
    }
}
