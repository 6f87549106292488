/*
 * Empty subclass of BaseModule that adds no members.
 */
package com.garneren.business.life.base;

import com.garneren.lib.base.module.BaseModule;

public class LifeBase extends BaseModule {
}
