package com.garneren.lib.router;

import android.app.Activity;

/**
 * One call of a routed method: looks its provider up through ARouter.
 */
final class RouteInvocation {

    private final RouteMethod method;

    RouteInvocation(RouteMethod method, Object[] args) {
        this.method = method;
    }

    /**
     * @return the provider at the method's path, or null when ARouter has none of that type
     */
    Object proceed(Activity activity) {
        Object provider = Router.getService(method.path);
        return method.returnType.isInstance(provider) ? provider : null;
    }
}
