/*
 * Empty class with no fields or methods.
 */
package com.garneren.business.life.base;

public class LifeModule {
}
