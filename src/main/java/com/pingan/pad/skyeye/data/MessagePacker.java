/*
 * Serializes values into MessagePack bytes on a single output stream, and offers static helpers
 * that predict how many bytes a value would take. Each pack method writes its type marker and
 * payload straight to the stream and returns this packer, so calls can be chained. A map or array
 * is written as a header holding the element count, followed by one pack call per element, in
 * order. A header carries only the count, so the caller must follow it with exactly that many
 * elements. A Writable object writes itself by being handed this packer.
 */
package com.pingan.pad.skyeye.data;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes values in MessagePack format to an output stream.
 */
class MessagePacker {
	/**
	 * Scratch space reused by every multi-byte write; nine bytes fits the largest encoding, one
	 * marker byte plus eight payload bytes.
	 */
	protected byte[] buffer = new byte[9];
	protected OutputStream out;
	
	
	
	MessagePacker (OutputStream s){
		this.out = s;
	}
	static int sizeOfDouble(double value){
		return 9;
	}
	
	static int sizeOfFloat(float value) { return 5; }
	
	/**
	 * A null array counts as one byte, the size of the nil marker that packBinary writes for null.
	 */
	static int sizeOfBytes(byte[] bytes) {
		if (bytes == null){
			return 1;
		}
		
		return sizeOfLengthHeader(bytes.length) + bytes.length;
	}
	
	static int sizeOfLong(long value){
		
		// The thresholds mirror writeInt's ranges; for example 200 is not below -32 or 128 but is
		// below 256, so it needs 2 bytes, a marker plus one byte.
		if (value < (-1 << 5)) {
			if (value < (-1 << 15)) {
				if (value < (-1 << 31)) {
					return 9;		// int64 9
				} else {
					return 5;		// int32 5
				}
			} else {
				if (value < (-1 << 7)) {
					return 3;		// int16 3
				} else {
					return 2;		// int8 2
				}
			}
		} else if (value < (1 << 7)) {
			return 1;          	  // fixnum 1
		} else {
			if (value < (1 << 16)) {
				if (value < (1 << 8)) {
					return 2;  // unsigned int8 2
				} else {
					return 3;  // unsigned int16 3
				}
			} else {
				if (value < (1L << 32)) {
					return 5;  // unsigned int32 5
				} else {
					return 9;  // unsigned int64 9
				}
			}
		}

		
	}
	
	
	/**
	 * These sizes match packRawHeader: a length below 32 fits in the marker byte, below 65536
	 * takes the marker plus two bytes, and anything larger takes the marker plus four.
	 */
	static int sizeOfLengthHeader(int n) {
		if (n < (1 << 5)) {
			return 1;
		} else if (n < (1 << 16)) {
			return 3;
		} else {
			return 5;
		}
	}
	
	/**
	 * A null value or an encoding failure is caught and reported as 0 bytes.
	 */
	static int sizeOfString(String value) {
		
		try {
			byte[] bytes = value.getBytes("UTF-8");
			return sizeOfLengthHeader(bytes.length) + bytes.length;
		} catch  (Exception e) {
			return 0;
		}
		
	}


	static int sizeOfBoolean(boolean value) { 
		return 1; 
	}

	MessagePacker packMap(Map<String,Object> m) throws IOException{
			if (m == null){
				return this.packNil();
			}
			
			// Filtering into a new map first gives the exact count the header needs before any
			// entry is written; HashMap iteration order decides the order of entries on the wire.
			Map<String,Object> filtered = new HashMap<String,Object>();
			
			for (String key : m.keySet()) {
				Object value = m.get(key);
				// only strings and numbers are kept; numbers are stored as double
				if (value instanceof String) {
					value = value.toString();
				} else if (value instanceof Number) {
					value = ((Number) value).doubleValue();
				} else {
					continue;
				}
				filtered.put(key, value);
			}
			
			
			this.packMapHeader(filtered.size());
			for (Map.Entry<String,Object> entry: filtered.entrySet()){
				this.packString(entry.getKey());
				Object v = entry.getValue();
				
				if (v instanceof Number){
					this.packDouble(((Number)v).doubleValue());
					
				} else if (v instanceof String) {
					this.packString(v.toString());
				}
			}
			
			return this;
		
	}
	MessagePacker packDouble(double dv) throws IOException {
		return this.writeDouble(dv);
	}
	
	MessagePacker writeDouble(double dv) throws IOException {
		// Marker 0xcb is followed by the raw IEEE 754 bits, most significant byte first, nine
		// bytes in total.
		buffer[0] = (byte) 0xcb;
		long v = Double.doubleToRawLongBits(dv);
		buffer[1] = (byte) (v >> 56);
		buffer[2] = (byte) (v >> 48);
		buffer[3] = (byte) (v >> 40);
		buffer[4] = (byte) (v >> 32);
		buffer[5] = (byte) (v >> 24);
		buffer[6] = (byte) (v >> 16);
		buffer[7] = (byte) (v >> 8);
		buffer[8] = (byte) (v >> 0);
		out.write(buffer, 0, 9);
		return this;
	} 
	
	
	
	MessagePacker packPackable(Writable w) throws IOException {
		if (w == null) {
			return this.packNil();
		}
		// The object writes its own content through this packer, so whatever it emits appears
		// inline at this point.
		w.write(this);
		return this;
	}
		
	/** The records of one submit, as the entity writes them. */
	MessagePacker packEntity(Entities.Entity entity) throws IOException {
		return this.packPackable(entity);
	}

	MessagePacker packLongArray(Long[] longArray) throws IOException {
		// An empty array is written as nil, not as a zero-length array, so readers see the same
		// byte as for null.
		if (longArray == null || longArray.length == 0) {
			return this.packNil();
		}
		
		this.packArrayHeader(longArray.length);
		
		for (Long l : longArray) {
			this.packLong(l);
		}
		
		return this;
	}
	
	MessagePacker packFloat(float _fv) throws IOException {
		return this.writeFloat(_fv);
	}
	
	
	MessagePacker writeFloat(float _fv) throws IOException {
		// Marker 0xca is followed by the four raw bits of the float in big-endian order.
		buffer[0] = (byte) 0xca;
		int v = Float.floatToRawIntBits(_fv);
		buffer[1] = (byte) (v >> 24);
		buffer[2] = (byte) (v >> 16);
		buffer[3] = (byte) (v >> 8);
		buffer[4] = (byte) (v >> 0);
		out.write(
				buffer, 0, 5);
		return this;
	}
	
	
	
	
	// longs are written as their decimal string
	MessagePacker packLong(long value) throws IOException {
		// The output is a string, so its size follows sizeOfString of the decimal text, not
		// sizeOfLong; for example 12345 becomes a one-byte header plus five bytes.
		return this.packString(Long.toString(value));
	}
	
	MessagePacker packBinary(byte[] b) throws IOException {
		if (b == null){
			return this.packNil();
		}
		
		// The length header must come before the bytes so a reader knows where the payload ends.
		this.packRawHeader(b.length);
		
		return this.writeBytes(b);
	}
	
	
	MessagePacker writeBytes(byte[] b) throws IOException {
		out.write(b);
		return this;
	}
	
	
	MessagePacker packFalse() throws IOException {
		out.write((byte) 0xc2);
		return this;
	}
	
	MessagePacker packNil() throws IOException {
		out.write((byte) 0xc0);
		return this;
	}
	
	MessagePacker packTrue() throws IOException {
		out.write((byte) 0xc3);
		return this;
	}
	
	MessagePacker packBoolean(boolean value) throws IOException {
		return value ? this.packTrue() : this.packFalse();
	}
	
	
	MessagePacker packString(String s) throws IOException {
		if (s == null){
			// Null is written as an empty string, the single header byte 0xa0, never as nil.
			return writeString("");
		}
		return this.writeString(s);
		
	}
	MessagePacker writeString(String s) throws IOException {
		byte[] buff = s.getBytes("UTF-8");
		this.packRawHeader(buff.length);
		this.writeBytes(buff);
		return this;
	}
	
	
	MessagePacker packInt(int value) throws IOException {
		return this.writeInt(value);
	}
	
	
	
	
	MessagePacker packArrayHeader(int n) throws IOException {
		// Up to 15 elements fit in the marker, so 5 elements gives 0x90|5 = 0x95; larger counts
		// use 0xdc with two count bytes or 0xdd with four.
		if (n < (1 << 4)) {
			out.write((byte) (0x90 | n));
		} else if (n < (1 << 16)) {
			buffer[0] = (byte) 0xdc;
			buffer[1] = (byte) (n >> 8);
			buffer[2] = (byte) (n >> 0);
			out.write(buffer, 0, 3);
		} else {
			buffer[0] = (byte) 0xdd;
			buffer[1] = (byte) (n >> 24);
			buffer[2] = (byte) (n >> 16);
			buffer[3] = (byte) (n >> 8);
			buffer[4] = (byte) (n >> 0);
			out.write(buffer, 0, 5);
		}
		return this;
	}
	 MessagePacker writeInt(int v) throws IOException {
		
		// Values below -32 take the smallest signed form: -100 is not below -128, so it becomes
		// 0xd0 plus one byte, while -1000 takes 0xd1 plus two bytes.
		if (v < -(1 << 5)) {
			if (v < -(1 << 15)) {
				
					buffer[0] = (byte) 0xd2;
					buffer[1] = (byte) (v >> 24);
					buffer[2] = (byte) (v >> 16);
					buffer[3] = (byte) (v >> 8);
					buffer[4] = (byte) (v >> 0);
					out.write(buffer, 0, 5);
				
			} else {
				if (v < -(1 << 7)) {
					buffer[0] = (byte) 0xd1;
					buffer[1] = (byte) (v >> 8);
					buffer[2] = (byte) (v >> 0);
					out.write(buffer, 0, 3);
				} else {
					buffer[0] = (byte) 0xd0;
					buffer[1] = (byte) v;
					out.write(buffer, 0, 2);
				}
			}
		} else if (v < (1 << 7)) {
			// fixnum
			out.write((byte) v);
		} else {
			// Values of 128 and above use unsigned markers: 200 gives 0xcc plus one byte, 1000
			// gives 0xcd plus two, and 70000 gives 0xce plus four.
			if (v < (1 << 16)) {
				if (v < (1 << 8)) {
					buffer[0] = (byte) 0xcc;
					buffer[1] = (byte) v;
					out.write(buffer, 0, 2);
				} else {
					buffer[0] = (byte) 0xcd;
					buffer[1] = (byte) (v >> 8);
					buffer[2] = (byte) (v >> 0);
					out.write(buffer, 0, 3);
				}
			} else {
				
					buffer[0] = (byte) 0xce;
					buffer[1] = (byte) (v >> 24);
					buffer[2] = (byte) (v >> 16);
					buffer[3] = (byte) (v >> 8);
					buffer[4] = (byte) (v >> 0);
					out.write(buffer, 0, 5);
			}
		}
		return this;
		
		
	}
	 
	MessagePacker packMapHeader(int n) throws IOException {
		// This uses the same scheme as packArrayHeader with map markers: up to 15 entries fit in
		// 0x80|n, otherwise 0xde or 0xdf with two or four count bytes.
		if (n < (1 << 4)) {
			out.write((byte) (0x80 | n));
		} else if (n < (1 << 16)) {
			buffer[0] = (byte) 0xde;
			buffer[1] = (byte) (n >> 8);
			buffer[2] = (byte) (n >> 0);
			out.write(buffer, 0, 3);
		} else {
			buffer[0] = (byte) 0xdf;
			buffer[1] = (byte) (n >> 24);
			buffer[2] = (byte) (n >> 16);
			buffer[3] = (byte) (n >> 8);
			buffer[4] = (byte) (n >> 0);
			out.write(buffer, 0, 5);
		}
		return this;
	}
	 
	
	
	MessagePacker packRawHeader(int n) throws IOException {
		// The count here is a byte length; 40 bytes exceeds the 31 that fit in 0xa0|n, so it is
		// written as 0xda followed by 0x00 0x28.
		if (n < (1 << 5)) {
			out.write((byte) (0xa0 | n));
		} else if (n < (1 << 16)) {
			buffer[0] = (byte) 0xda;
			buffer[1] = (byte) (n >> 8);
			buffer[2] = (byte) (n >> 0);
			out.write(buffer, 0, 3);
		} else {
			buffer[0] = (byte) 0xdb;
			buffer[1] = (byte) (n >> 24);
			buffer[2] = (byte) (n >> 16);
			buffer[3] = (byte) (n >> 8);
			buffer[4] = (byte) (n >> 0);
			out.write(buffer, 0, 5);
		}
		return this;
	}
}
