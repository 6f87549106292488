package com.pingan.smt.servicepool;

/**
 * The service pool database (file ServicePoolDatabase.db). Has no members; it serves only as the
 * key for FlowManager.getDatabase.
 */
public class ServicePoolDatabase {
}
