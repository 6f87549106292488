/*
 * Contract for objects that serialize themselves into a MessagePacker.
 */
package com.pingan.pad.skyeye.data;

import java.io.IOException;

interface Writable {

	void write(MessagePacker packer) throws IOException;
}
