/*
 * Declares a class with no members, holding no state and no behavior.
 */
package com.garneren.business.mine.net;

public class EmptyApi {
}
