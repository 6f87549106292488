package com.pingan.pad.skyeye.data;

public interface DataMarker {
}
