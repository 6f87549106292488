package com.pingan.pad.skyeye.data;

/*package*/ class Sentinel {
}
