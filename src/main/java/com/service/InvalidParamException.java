package com.service;

/**
 * A report record was given a value it does not take (an empty or over-long key or payload).
 */
public class InvalidParamException extends Exception {

    public InvalidParamException(String message) {
        super(message);
    }
}
