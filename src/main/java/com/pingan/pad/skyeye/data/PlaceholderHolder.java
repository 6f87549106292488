/*
 * Empty package-private class with no fields or methods.
 */
package com.pingan.pad.skyeye.data;

class PlaceholderHolder {
}
