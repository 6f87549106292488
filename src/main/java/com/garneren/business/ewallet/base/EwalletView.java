/*
 * Marker interface with no methods; every presenter view type must extend it.
 */
package com.garneren.business.ewallet.base;

public interface EwalletView {

}
