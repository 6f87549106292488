package com.garneren.lib.base.module;

/**
 * Common base of the feature modules; adds no members of its own.
 */
public class BaseModule {
}
