/*
 * Empty interface for the argument given to MapService.open.
 */
package com.garneren.business.life.map.service;

public interface MapParam {
}
