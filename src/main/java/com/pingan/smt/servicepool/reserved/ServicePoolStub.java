package com.pingan.smt.servicepool.reserved;

/**
 * Empty class that declares no fields or methods.
 */
public class ServicePoolStub {
}
