package com.garneren.business.mine.resp;

/**
 * An empty JSON body, for requests that take no parameters.
 */
public class EmptyRequest {
}
