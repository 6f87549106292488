/*
 * Encodes raw PCM chunks into AAC with the platform MediaCodec encoder and puts a 7-byte ADTS
 * header in front of each encoded frame. The constructor configures and starts the codec for one
 * channel at 16000 Hz, AAC LC and 16000 bit/s. encode is then called repeatedly; each call queues
 * one chunk and drains whatever output is ready. finish flushes the rest, and release stops the
 * codec. frameIndex, the cached buffer arrays and bufferInfo are shared across these calls without
 * synchronization, so the calls need to be serialized.
 */
package pingan.speech.audio;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

class AacEncoder {

	private final String TAG = AacEncoder.class.getSimpleName();

	private MediaCodec codec;
	private final ByteBuffer[] inputBuffers;
	/**
	 * Not final because the codec can replace its output buffer set mid-stream; encode and finish
	 * reload it on INFO_OUTPUT_BUFFERS_CHANGED before indexing into it.
	 */
	private ByteBuffer[] outputBuffers;

	/**
	 * Reused by every dequeueOutputBuffer call; finish tests its flags in the loop condition to
	 * detect end of stream.
	 */
	private final MediaCodec.BufferInfo bufferInfo;

	/**
	 * Count of input chunks queued so far; it drives the presentation timestamps and is only ever
	 * incremented, so one instance covers one stream.
	 */
	private long frameIndex = 0;

	/**
	 * Collects the packets drained during a single encode call; encode resets it before returning.
	 */
	private final ByteArrayOutputStream outputStream;


	@SuppressLint("NewApi")
	public AacEncoder() {
		outputStream = new ByteArrayOutputStream();
		try {
			codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
		} catch (IOException e) {
			Logger.e(TAG, Log.getStackTraceString(e));
		}

		int[] sampleRates = new int[] { 8000, 11025, 22050, 44100, 48000,16000 };

		// Index 5 selects 16000 Hz, which has to agree with the sample-rate index in
		// writeAdtsHeader and the divisor in computePresentationTime.
		MediaFormat encodeFormat = MediaFormat
				.createAudioFormat("audio/mp4a-latm",
						sampleRates[5], 1);
		encodeFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
		encodeFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
				MediaCodecInfo.CodecProfileLevel.AACObjectLC);

		int[] bitRates = new int[] { 16000,64000, 96000, 128000 };
		encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRates[0]);
		// encode copies each chunk whole into one input buffer, so a chunk larger than that
		// buffer's capacity makes put throw.
		encodeFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);

		codec.configure(encodeFormat, null, null,
				MediaCodec.CONFIGURE_FLAG_ENCODE);
		codec.start();

		inputBuffers = codec.getInputBuffers();
		outputBuffers = codec.getOutputBuffers();

		bufferInfo = new MediaCodec.BufferInfo();

	}

	@SuppressLint("NewApi")
	public void release() {
		try{
			codec.stop();
			codec.release();

			outputStream.flush();
			outputStream.close();
		}catch (Exception e){
			Logger.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * Ends the stream and returns the ADTS packets that the codec still held; release comes after.
	 */
	public byte[] finish() {
		// Blocks (timeout -1) until an input buffer is free, then queues it empty with the
		// end-of-stream flag, stamped at the next frame's time.
		int inputBufferIndex = codec.dequeueInputBuffer(-1);
		codec.queueInputBuffer(inputBufferIndex, 0, 0, computePresentationTime(frameIndex),
				MediaCodec.BUFFER_FLAG_END_OF_STREAM);
		ByteArrayOutputStream packets = new ByteArrayOutputStream();
		do {
			int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, -1);
			if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				outputBuffers = codec.getOutputBuffers();
			} else if (outputBufferIndex >= 0) {
				// Codec-config and empty buffers are released without being written.
				if (bufferInfo.size > 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
					// Leaves room for the 7-byte header, whose length field counts the header too;
					// for example, a 200-byte frame becomes a 207-byte packet.
					byte[] data = new byte[bufferInfo.size + 7];
					writeAdtsHeader(data, data.length);
					ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
					((Buffer) outputBuffer).position(bufferInfo.offset);
					outputBuffer.get(data, 7, bufferInfo.size);
					packets.write(data, 0, data.length);
				}
				// Every dequeued index is released, written or not, so the codec can reuse the
				// buffer.
				codec.releaseOutputBuffer(outputBufferIndex, false);
			}
		} while ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);
		return packets.toByteArray();
	}

	public byte[] encode(byte[] audioData) throws IOException {
		int inputBufferIndex = codec.dequeueInputBuffer(-1);

		if (inputBufferIndex >= 0) {
			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
			((Buffer) inputBuffer).clear();
			inputBuffer.put(audioData);
			((Buffer) inputBuffer).limit(audioData.length);
			long presentationTimeUs = computePresentationTime(frameIndex);
			codec.queueInputBuffer(inputBufferIndex, 0, audioData.length,
					presentationTimeUs, 0);
			frameIndex++;
		}

		// Drains with timeout 0, so the loop ends at the first try-again or format-change code;
		// output the encoder has not produced yet comes back on a later call or in finish.
		int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
		while (outputBufferIndex >= 0 || outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				outputBuffers = codec.getOutputBuffers();
				outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
				continue;
			}

			int outBitsSize = bufferInfo.size;
			int outPacketSize = outBitsSize + 7;
			ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
			((Buffer) outputBuffer).position(bufferInfo.offset);
			((Buffer) outputBuffer).limit(bufferInfo.offset + outBitsSize);

			byte[] data = new byte[outPacketSize];
			writeAdtsHeader(data, outPacketSize);
			outputBuffer.get(data, 7, outBitsSize);
			((Buffer) outputBuffer).position(bufferInfo.offset);

			// Only encoded frames reach the stream; codec-config output is dropped.
			if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
				outputStream.write(data);
			}
			codec.releaseOutputBuffer(outputBufferIndex, false);
			outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);

		}

		// Holds only what this call drained, which is an empty array when nothing was ready, then
		// the stream is reset for the next call.
		byte[] aac = outputStream.toByteArray();
		outputStream.flush();
		outputStream.reset();
		return aac;
	}

	// ADTS 头：AAC LC，16000Hz，单声道
	private void writeAdtsHeader(byte[] packet, int packetLength) {
		int objectType = 2;
		int sampleRateIndex = 8;
		int channelConfig = 1;

		packet[0] = (byte) 0xFF;
		packet[1] = (byte) 0xF9;
		// Packs profile minus one, the sample-rate index and the top channel bit:
		// (1<<6)+(8<<2)+(1>>2) = 96. The 13-bit packetLength then spans bytes 3 to 5; for 207,
		// byte 3 gets 207>>11 = 0, byte 4 gets (207&0x7FF)>>3 = 25 and byte 5 gets
		// ((207&7)<<5)+0x1F = 255.
		packet[2] = (byte) (((objectType - 1) << 6) + (sampleRateIndex << 2) + (channelConfig >> 2));
		packet[3] = (byte) (((channelConfig & 3) << 6) + (packetLength >> 11));
		packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
		packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
		packet[6] = (byte) 0xFC;
	}

	/**
	 * Computed in long arithmetic: frameIndex 1 gives 1*90000*1024/16000 = 5760, and frameIndex 2
	 * gives 11520.
	 */
	private long computePresentationTime(long frameIndex) {
		return frameIndex * 90000 * 1024 / 16000;
	}

}
