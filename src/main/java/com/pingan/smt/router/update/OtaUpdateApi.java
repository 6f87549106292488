/*
 * Service lookup interface: getUpdateService carries the same path that OtaUpdateServiceImpl
 * registers with @Route.
 */
package com.pingan.smt.router.update;

import com.garneren.lib.router.annotation.ServicePath;

public interface OtaUpdateApi {

    @ServicePath("/ota/update/service")
    OtaUpdateService getUpdateService();

}
