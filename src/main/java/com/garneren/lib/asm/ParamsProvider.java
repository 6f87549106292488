/*
 * Supplies the params that AsmModule.dispatch attaches to each report it sends.
 */
package com.garneren.lib.asm;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getCommonParams();
}
