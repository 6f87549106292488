/*
 * Empty marker supertype extended by four of the five config classes in ServiceConfig.
 */
package com.garneren.business.paservice.config;

public abstract class BaseConfig {
}
