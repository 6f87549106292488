/*
 * Writes a canonical 44-byte WAV header for 16-bit PCM. open reserves 44 zero bytes, and
 * writeHeader later seeks back and fills them with sizes taken from the file's current length.
 */
package com.iflytek.aipsdk.audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavWriter {
	private RandomAccessFile file;

	private short audioFormat;

	private int sampleRate;

	private short bitsPerSample;

	public WavWriter(File f,int sampleRate) throws IOException {
		this.open(f, (short) 1, sampleRate, (short) 16);
	}

	private boolean open(File f, short audioFormat, int sampleRate,
			short bitsPerSample) throws IOException {
		if (f == null)
			return false;

		file = new RandomAccessFile(f, "rw");

		if (file == null)
			return false;

		this.audioFormat = audioFormat;
		this.sampleRate = sampleRate;
		this.bitsPerSample = bitsPerSample;
		// create buffer
		byte[] buffer = new byte[44];
		file.write(buffer);
		return true;
	}
	
	public void writeString(String str) throws IOException {
		// Writes only the low byte of each char.
		for (int i = 0; i < str.length(); i++)
			file.write(str.charAt(i));
	}

	/**
	 * Little-endian, since write(int) keeps only the low 8 bits: 0x12345678 becomes 78 56 34 12.
	 */
	public void writeInt(int dword) throws IOException {
		file.write(dword >> 0);
		file.write(dword >> 8);
		file.write(dword >> 16);
		file.write(dword >> 24);
	}

	public void writeShort(short word) throws IOException {
		file.write(word >> 0);
		file.write(word >> 8);
	}

	public int getDataSize() throws IOException {
		return (int) (file.length() - 44);
	}
	
	public void writeHeader() throws IOException {
		file.seek(0);

		writeString("RIFF");
		// The RIFF size is the data size plus the 36 header bytes that follow this field.
		writeInt(getDataSize() + 36);
		writeString("WAVE");

		writeString("fmt ");
		writeInt(16);

		// wFormatTag === PCM
		writeShort((short) 1);
		// audioFormat, 1 here, fills the channel slot. At 16000 Hz the byte rate is 1 * 16000 * 16
		// / 8 = 32000 and block align is 2.
		writeShort(this.audioFormat);

		writeInt(this.sampleRate);
		writeInt(this.audioFormat * this.sampleRate * this.bitsPerSample / 8);
		writeShort((short) (this.audioFormat * this.bitsPerSample / 8));
		writeShort(this.bitsPerSample);

		writeString("data");
		writeInt(getDataSize());
	}
}
