/*
 * Declares UserStub, an empty class with no fields or methods.
 */
package com.garneren.lib.userbase.user.misc;

public class UserStub {
}
