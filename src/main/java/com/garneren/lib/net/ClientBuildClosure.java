/*
 * Around-advice closure that carries a manager, an OkHttpClient.Builder and a join point in its
 * state array; when the advice proceeds, run returns NetManager.buildClient for them.
 */
package com.garneren.lib.net;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClientBuildClosure extends AroundClosure {

    /**
     * args is the state array built in NetManager.initClient.
     */
    public ClientBuildClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored and only the stored state is read, so slots 0, 1 and 2
        // must keep the order used in initClient.
        Object[] state = this.state;
        NetManager m = (NetManager) state[0];
        OkHttpClient.Builder builder = (OkHttpClient.Builder) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return NetManager.buildClient(m, builder, joinPoint);
    }

}
