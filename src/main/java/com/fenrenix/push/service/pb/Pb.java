/*
 * Defines three protocol-buffer lite messages for the push service: Msg (id, content, type,
 * sender, extra bytes, timestamp), Ack (an id) and Ping (timestamp and sequence). Each message
 * type reads from a CodedInputStream through its static PARSER, which calls a private stream
 * constructor. Builders set field values and presence bits, and build then checks required fields
 * with isInitialized. Each type records field presence in bitField0_, and writeTo and
 * getSerializedSize emit only fields whose bit is set. Each static initializer must assign PARSER
 * and DEFAULT_INSTANCE before any parse or merge call uses them.
 */
package com.fenrenix.push.service.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Only holds the nested message types and their interfaces; it has no state of its own.
 */
public final class Pb {
	/**
	 * Adds no accessors of its own; both Msg and Msg.Builder implement it so either can be passed
	 * where the lite-message contract is expected.
	 */
	public interface MsgPbOrBuilder extends MessageLiteOrBuilder {

	}

	/**
	 * Immutable once built or parsed. Sender is the only field that isInitialized does not
	 * require.
	 */
	public static final class Msg extends GeneratedMessageLite implements
			MsgPbOrBuilder {
		/**
		 * Used only for DEFAULT_INSTANCE; fields stay null until the static block calls initFields
		 * on it.
		 */
		private Msg(final boolean noInit) {
		}

		/**
		 * Assigned in the static block; parseFrom, getParserForType and Builder.mergeFrom(stream)
		 * all go through it.
		 */
		public static Parser<Msg> PARSER;
		private static final Msg DEFAULT_INSTANCE;
		/**
		 * -1 means not yet computed, 0 means a required field is missing, 1 means all required
		 * fields are present.
		 */
		private byte memoizedIsInitialized = -1;
		/**
		 * -1 until first computed. The String/ByteString swaps in the getters keep the same UTF-8
		 * bytes, so the cached size stays correct afterwards.
		 */
		private int memoizedSerializedSize = -1;
		/**
		 * Holds either a String or a ByteString; getId and getIdBytes convert between them and
		 * cache the result here.
		 */
		private Object id;
		private Object content;
		private Type type;
		private Object sender;
		private ByteString extra;
		private long timestamp;
		/**
		 * Presence bits: 0x1 id, 0x2 content, 0x4 type, 0x8 sender, 0x10 extra, 0x20 timestamp.
		 */
		private int bitField0_;

		/**
		 * Starts from the initFields defaults, so an absent field reads as its default with its
		 * bit left clear. Stops on tag 0 (end of input) or when skipField reports an end-group
		 * tag.
		 */
		private Msg(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			this.initFields();
			boolean done = false;
			try {
				while (!done) {
					try {
						// A tag is the field number shifted left by 3, OR the wire type: 10 is
						// field 1 length-delimited, 24 is field 3 varint, 48 is field 6 varint.
						final int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						case 10: {
							this.bitField0_ |= 0x1;
							// Keeps the raw bytes; UTF-8 decoding waits until getId is called.
							this.id = input.readBytes();
							break;
						}
						case 18: {
							this.bitField0_ |= 0x2;
							this.content = input.readBytes();
							break;
						}
						case 24: {
							final int rawValue = input.readEnum();
							// Example: raw value 7 gives null, so type stays UNKNOWN and bit 0x4
							// stays clear, which makes isInitialized report false.
							final Type value = Type.forNumber(rawValue);
							// unrecognised enum values are skipped
							if (value != null) {
								this.bitField0_ |= 0x4;
								this.type = value;
							}
							break;
						}
						case 34: {
							this.bitField0_ |= 0x8;
							this.sender = input.readBytes();
							break;
						}
						case 42: {
							this.bitField0_ |= 0x10;
							this.extra = input.readBytes();
							break;
						}
						case 48: {
							this.bitField0_ |= 0x20;
							// Read as a varint int64; a negative value takes ten bytes on the
							// wire.
							this.timestamp = input.readInt64();
							break;
						}
						default: {
							// Unknown fields are consumed and not kept, so writing this message
							// back out drops them.
							if (!input.skipField(tag)) {
								done = true;
							}
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Attaches the partly filled message so a caller catching the exception
						// can see what was read before the failure.
						throw e.setUnfinishedMessage(this);
					} catch (IOException e2) {
						// Wraps other I/O failures so the constructor only ever throws
						// InvalidProtocolBufferException.
						throw new InvalidProtocolBufferException(e2.getMessage())
								.setUnfinishedMessage(this);
					}
				}
			} finally {
				// In finally so it runs whether parsing finishes or throws.
				makeExtensionsImmutable();
			}
		}

		/**
		 * Reports the presence bit, not whether the value is non-empty; setId("") still sets it.
		 */
		public boolean hasId() {
			return (this.bitField0_ & 0x1) == 0x1;
		}

		/**
		 * Caches the decoded String only when the bytes are valid UTF-8. Invalid bytes are decoded
		 * again on each call with replacement characters, while getIdBytes keeps returning the
		 * original bytes.
		 */
		public String getId() {
			final Object ref = this.id;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.id = s;
			}
			return s;
		}

		/**
		 * Encodes a String value once and caches the ByteString, so getSerializedSize and writeTo
		 * do not encode it twice.
		 */
		public ByteString getIdBytes() {
			final Object ref = this.id;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.id = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasContent() {
			return (this.bitField0_ & 0x2) == 0x2;
		}

		/**
		 * Same lazy decode-and-cache rule as getId.
		 */
		public String getContent() {
			final Object ref = this.content;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.content = s;
			}
			return s;
		}

		public ByteString getContentBytes() {
			final Object ref = this.content;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.content = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasType() {
			return (this.bitField0_ & 0x4) == 0x4;
		}

		/**
		 * Returns UNKNOWN when absent, so only hasType tells an explicit UNKNOWN apart from a
		 * missing type.
		 */
		public Type getType() {
			return this.type;
		}

		/**
		 * Sender has no has-method or String getter here; its presence is read from bit 0x8, as
		 * Builder.mergeFrom does.
		 */
		public ByteString getSenderBytes() {
			final Object ref = this.sender;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.sender = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasExtra() {
			return (this.bitField0_ & 0x10) == 0x10;
		}

		/**
		 * ByteString.EMPTY when absent.
		 */
		public ByteString getExtra() {
			return this.extra;
		}

		public boolean hasTimestamp() {
			return (this.bitField0_ & 0x20) == 0x20;
		}

		public long getTimestamp() {
			return this.timestamp;
		}

		/**
		 * Sets the values that getters return for absent fields. Both the parse constructor and
		 * the default instance depend on it, because the noInit constructor leaves fields null.
		 */
		private void initFields() {
			this.id = "";
			this.content = "";
			this.type = Type.UNKNOWN;
			this.sender = "";
			this.extra = ByteString.EMPTY;
			this.timestamp = 0L;
		}

		@Override
		public final boolean isInitialized() {
			final byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			if (!this.hasId()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasContent()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasType()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasExtra()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasTimestamp()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			// Called first so the size is cached and the String fields are already converted to
			// ByteString before writing. Fields are written in ascending field-number order.
			this.getSerializedSize();
			if ((this.bitField0_ & 0x1) == 0x1) {
				output.writeBytes(1, this.getIdBytes());
			}
			if ((this.bitField0_ & 0x2) == 0x2) {
				output.writeBytes(2, this.getContentBytes());
			}
			if ((this.bitField0_ & 0x4) == 0x4) {
				output.writeEnum(3, this.type.getNumber());
			}
			if ((this.bitField0_ & 0x8) == 0x8) {
				output.writeBytes(4, this.getSenderBytes());
			}
			if ((this.bitField0_ & 0x10) == 0x10) {
				output.writeBytes(5, this.extra);
			}
			if ((this.bitField0_ & 0x20) == 0x20) {
				output.writeInt64(6, this.timestamp);
			}
		}

		@Override
		public int getSerializedSize() {
			final int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			// Local variable with the field's name; the sum is built here and stored once at the
			// end. Example: id "ab" adds 1 tag byte + 1 length byte + 2 = 4, and timestamp 1 adds
			// 2, for a total of 6.
			int memoizedSerializedSize = 0;
			if ((this.bitField0_ & 0x1) == 0x1) {
				memoizedSerializedSize += CodedOutputStream.computeBytesSize(1,
						this.getIdBytes());
			}
			if ((this.bitField0_ & 0x2) == 0x2) {
				memoizedSerializedSize += CodedOutputStream.computeBytesSize(2,
						this.getContentBytes());
			}
			if ((this.bitField0_ & 0x4) == 0x4) {
				// TXT (number 1) adds 2 bytes: one for the tag and one for the varint.
				memoizedSerializedSize += CodedOutputStream.computeEnumSize(3,
						this.type.getNumber());
			}
			if ((this.bitField0_ & 0x8) == 0x8) {
				memoizedSerializedSize += CodedOutputStream.computeBytesSize(4,
						this.getSenderBytes());
			}
			if ((this.bitField0_ & 0x10) == 0x10) {
				memoizedSerializedSize += CodedOutputStream.computeBytesSize(5, this.extra);
			}
			if ((this.bitField0_ & 0x20) == 0x20) {
				memoizedSerializedSize += CodedOutputStream.computeInt64Size(6,
						this.timestamp);
			}
			this.memoizedSerializedSize = memoizedSerializedSize;
			return memoizedSerializedSize;
		}

		/**
		 * Parses, then rejects data missing a required field with InvalidProtocolBufferException.
		 */
		public static Msg parseFrom(final byte[] data)
				throws InvalidProtocolBufferException {
			return Msg.PARSER.parseFrom(data);
		}

		/**
		 * Shared empty instance; Builder.mergeFrom compares against it by identity to skip
		 * merging.
		 */
		public static Msg getDefaultInstance() {
			return Msg.DEFAULT_INSTANCE;
		}

		@Override
		public Msg getDefaultInstanceForType() {
			return Msg.DEFAULT_INSTANCE;
		}

		@Override
		public Parser<Msg> getParserForType() {
			return Msg.PARSER;
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Returns a fresh builder holding this message's values and presence bits.
		 */
		@Override
		public Builder toBuilder() {
			return newBuilder().mergeFrom(this);
		}

		/**
		 * Field values are assigned afterwards by Builder.buildPartial.
		 */
		private Msg(final GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		/**
		 * Mutable, with fields starting at their defaults and no bits set. Every object setter
		 * rejects null with NullPointerException.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<Msg, Builder>
				implements MsgPbOrBuilder {
			private int bitField0_;
			private Object id = "";
			private Object content = "";
			private Type type = Type.UNKNOWN;
			private Object sender = "";
			private ByteString extra = ByteString.EMPTY;
			private long timestamp;

			private Builder() {
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets values and presence bits, so a cleared builder builds only partially until
			 * the required fields are set again.
			 */
			@Override
			public Builder clear() {
				super.clear();
				this.id = "";
				this.content = "";
				this.type = Type.UNKNOWN;
				this.sender = "";
				this.extra = ByteString.EMPTY;
				this.timestamp = 0L;
				this.bitField0_ = 0;
				return this;
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(this.buildPartial());
			}

			@Override
			public Msg getDefaultInstanceForType() {
				return Msg.getDefaultInstance();
			}

			@Override
			public Msg build() {
				final Msg result = this.buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public Msg buildPartial() {
				final Msg result = new Msg(this);
				result.id = this.id;
				result.content = this.content;
				result.type = this.type;
				result.sender = this.sender;
				result.extra = this.extra;
				result.timestamp = this.timestamp;
				result.bitField0_ = this.bitField0_;
				return result;
			}

			@Override
			public Builder mergeFrom(final Msg other) {
				if (other == Msg.getDefaultInstance()) {
					return this;
				}
				this.bitField0_ |= other.bitField0_;
				if (other.hasId()) {
					this.id = other.id;
				}
				if (other.hasContent()) {
					this.content = other.content;
				}
				if (other.hasType()) {
					this.type = other.type;
				}
				if ((other.bitField0_ & 0x8) == 0x8) {
					this.sender = other.sender;
				}
				if (other.hasExtra()) {
					this.extra = other.extra;
				}
				if (other.hasTimestamp()) {
					this.timestamp = other.timestamp;
				}
				return this;
			}

			@Override
			public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
					throws IOException {
				// Parses without the required-field check, then merges; build enforces the
				// requirements later.
				return this.mergeFrom(Msg.PARSER.parsePartialFrom(input, extensionRegistry));
			}

			@Override
			public final boolean isInitialized() {
				return this.buildPartial().isInitialized();
			}

			public Builder setId(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x1;
				this.id = value;
				return this;
			}

			public Builder setContent(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x2;
				this.content = value;
				return this;
			}

			public Builder setType(final Type value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x4;
				this.type = value;
				return this;
			}

			public Builder setSender(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x8;
				this.sender = value;
				return this;
			}

			public Builder setExtra(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x10;
				this.extra = value;
				return this;
			}

			/**
			 * No null check is needed because the value is primitive.
			 */
			public Builder setTimestamp(final long value) {
				this.bitField0_ |= 0x20;
				this.timestamp = value;
				return this;
			}
		}

		static {
			// Raw AbstractParser whose parsePartialFrom delegates to the private stream
			// constructor. It is assigned before DEFAULT_INSTANCE within this block.
			Msg.PARSER = new AbstractParser() {
				@Override
				public Object parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					return parsePartial(input, extensionRegistry);
				}

				public Msg parsePartial(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					return new Msg(input, extensionRegistry);
				}
			};
			(DEFAULT_INSTANCE = new Msg(true)).initFields();
		}

		/**
		 * getNumber gives the wire value: 0 for UNKNOWN and 1 for TXT.
		 */
		public enum Type implements Internal.EnumLite {
			UNKNOWN(0, 0), TXT(1, 1);

			@Override
			public final int getNumber() {
				return this.value;
			}

			/**
			 * Returns null for any other number, so callers must handle null as the parse
			 * constructor does.
			 */
			public static Type forNumber(int value) {
				switch (value) {
				case 0:
					return Type.UNKNOWN;
				case 1:
					return Type.TXT;
				default:
					return null;
				}
			}

			/**
			 * Resolves wire numbers through forNumber.
			 */
			private static Internal.EnumLiteMap<Type> internalValueMap;
			private final int value;

			static {
				Type.internalValueMap = new Internal.EnumLiteMap<Type>() {
					@Override
					public Type findValueByNumber(final int number) {
						return Type.forNumber(number);
					}
				};
			}

			private Type(final int index, final int value) {
				this.value = value;
			}
		}
	}

	public interface AckOrBuilder extends MessageLiteOrBuilder {

	}

	/**
	 * Carries a single id, which isInitialized requires.
	 */
	public static final class Ack extends GeneratedMessageLite implements
			AckOrBuilder {
		private Ack(final GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private Ack(final boolean noInit) {
		}

		/**
		 * Assigned in the static block below; getParserForType and Builder.mergeFrom(stream) use
		 * it.
		 */
		public static Parser<Ack> PARSER;
		private static final Ack DEFAULT_INSTANCE;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private Object id;
		private int bitField0_;

		/**
		 * Recognises only tag 10 (field 1, length-delimited); every other field is skipped and
		 * dropped.
		 */
		private Ack(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			this.initFields();
			boolean done = false;
			try {
				while (!done) {
					try {
						final int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						case 10: {
							this.bitField0_ |= 0x1;
							this.id = input.readBytes();
							break;
						}
						default: {
							if (!input.skipField(tag)) {
								done = true;
							}
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						throw e.setUnfinishedMessage(this);
					} catch (IOException e2) {
						throw new InvalidProtocolBufferException(e2.getMessage())
								.setUnfinishedMessage(this);
					}
				}
			} finally {
				makeExtensionsImmutable();
			}
		}

		public boolean hasId() {
			return (this.bitField0_ & 0x1) == 0x1;
		}

		/**
		 * Same encode-and-cache rule as Msg.getIdBytes; Ack has no String getter for id.
		 */
		public ByteString getIdBytes() {
			final Object ref = this.id;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.id = b;
				return b;
			}
			return (ByteString) ref;
		}

		private void initFields() {
			this.id = "";
		}

		/**
		 * Memoized like Msg.isInitialized, but only the id bit is checked.
		 */
		@Override
		public final boolean isInitialized() {
			final byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			if (!this.hasId()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			this.getSerializedSize();
			if ((this.bitField0_ & 0x1) == 0x1) {
				output.writeBytes(1, this.getIdBytes());
			}
		}

		/**
		 * Example: id "ab" gives 1 tag byte + 1 length byte + 2 = 4.
		 */
		@Override
		public int getSerializedSize() {
			final int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			int memoizedSerializedSize = 0;
			if ((this.bitField0_ & 0x1) == 0x1) {
				memoizedSerializedSize += CodedOutputStream.computeBytesSize(1, this.getIdBytes());
			}
			this.memoizedSerializedSize = memoizedSerializedSize;
			return memoizedSerializedSize;
		}

		public static Ack getDefaultInstance() {
			return Ack.DEFAULT_INSTANCE;
		}

		@Override
		public Ack getDefaultInstanceForType() {
			return Ack.DEFAULT_INSTANCE;
		}

		@Override
		public Parser<Ack> getParserForType() {
			return Ack.PARSER;
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		@Override
		public Builder toBuilder() {
			return newBuilder().mergeFrom(this);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		static {
			Ack.PARSER = new AbstractParser() {
				@Override
				public Object parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					return parsePartial(input, extensionRegistry);
				}

				public Ack parsePartial(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					return new Ack(input, extensionRegistry);
				}
			};
			(DEFAULT_INSTANCE = new Ack(true)).initFields();
		}

		public static final class Builder extends GeneratedMessageLite.Builder<Ack, Builder>
				implements AckOrBuilder {
			private int bitField0_;
			private Object id;

			/**
			 * Starts with an empty id and no bits set; initFields does nothing.
			 */
			private Builder() {
				this.id = "";
				this.initFields();
			}

			@Override
			public Builder clear() {
				super.clear();
				this.id = "";
				this.bitField0_ = 0;
				return this;
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Snapshots through buildPartial into a new builder; clone delegates here.
			 */
			public Builder copy() {
				return create().mergeFrom(this.buildPartial());
			}

			@Override
			public Ack build() {
				final Ack result = this.buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies only bit 0x1 into the result, so any other builder bit is dropped.
			 */
			@Override
			public Ack buildPartial() {
				final Ack result = new Ack(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 0x1) {
					to_bitField0_ |= 0x1;
				}
				result.id = this.id;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			@Override
			public Ack getDefaultInstanceForType() {
				return Ack.getDefaultInstance();
			}

			@Override
			public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return this.mergeFrom(Ack.PARSER.parsePartialFrom(input, extensionRegistry));
			}

			@Override
			public Builder mergeFrom(final Ack other) {
				if (other == Ack.getDefaultInstance()) {
					return this;
				}
				if (other.hasId()) {
					this.bitField0_ |= 0x1;
					this.id = other.id;
				}
				return this;
			}

			/**
			 * Checks the builder's own bit directly, without building a message as Msg.Builder
			 * does.
			 */
			@Override
			public final boolean isInitialized() {
				return this.hasId();
			}

			public boolean hasId() {
				return (this.bitField0_ & 0x1) == 0x1;
			}

			public Builder setId(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x1;
				this.id = value;
				return this;
			}

			private void initFields() {
			}

			@Override
			public Builder clone() {
				return this.copy();
			}
		}
	}

	public interface PingOrBuilder extends MessageLiteOrBuilder {

	}

	/**
	 * Carries a required timestamp and an optional sequence.
	 */
	public static final class Ping extends GeneratedMessageLite implements
			PingOrBuilder {
		private Ping(final GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private Ping(final boolean noInit) {
		}

		public static Parser<Ping> PARSER;
		private static final Ping DEFAULT_INSTANCE;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private long timestamp;
		private long sequence;
		private int bitField0_;

		/**
		 * Tag 8 is field 1 varint (timestamp), tag 16 is field 2 varint (sequence), and anything
		 * else is skipped.
		 */
		private Ping(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			this.initFields();
			boolean done = false;
			try {
				while (!done) {
					try {
						final int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						case 8: {
							this.bitField0_ |= 0x1;
							this.timestamp = input.readInt64();
							break;
						}
						case 16: {
							this.bitField0_ |= 0x2;
							this.sequence = input.readInt64();
							break;
						}
						default: {
							if (!input.skipField(tag)) {
								done = true;
							}
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						throw e.setUnfinishedMessage(this);
					} catch (IOException e2) {
						throw new InvalidProtocolBufferException(e2.getMessage())
								.setUnfinishedMessage(this);
					}
				}
			} finally {
				makeExtensionsImmutable();
			}
		}

		public boolean hasTimestamp() {
			return (this.bitField0_ & 0x1) == 0x1;
		}

		/**
		 * 0 when absent; use hasTimestamp to tell an absent timestamp from an explicit 0.
		 */
		public long getTimestamp() {
			return this.timestamp;
		}

		public boolean hasSequence() {
			return (this.bitField0_ & 0x2) == 0x2;
		}

		public long getSequence() {
			return this.sequence;
		}

		private void initFields() {
			this.timestamp = 0L;
			this.sequence = 0L;
		}

		/**
		 * Only timestamp is required; a Ping without sequence still passes.
		 */
		@Override
		public final boolean isInitialized() {
			final byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			if (!this.hasTimestamp()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			this.getSerializedSize();
			if ((this.bitField0_ & 0x1) == 0x1) {
				output.writeInt64(1, this.timestamp);
			}
			if ((this.bitField0_ & 0x2) == 0x2) {
				output.writeInt64(2, this.sequence);
			}
		}

		/**
		 * Example: timestamp 1 adds 2 bytes, and sequence 300 adds 1 tag byte + 2 varint bytes =
		 * 3, for a total of 5.
		 */
		@Override
		public int getSerializedSize() {
			final int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			int memoizedSerializedSize = 0;
			if ((this.bitField0_ & 0x1) == 0x1) {
				memoizedSerializedSize += CodedOutputStream.computeInt64Size(1,
						this.timestamp);
			}
			if ((this.bitField0_ & 0x2) == 0x2) {
				memoizedSerializedSize += CodedOutputStream.computeInt64Size(2,
						this.sequence);
			}
			this.memoizedSerializedSize = memoizedSerializedSize;
			return memoizedSerializedSize;
		}

		public static Ping getDefaultInstance() {
			return Ping.DEFAULT_INSTANCE;
		}

		@Override
		public Ping getDefaultInstanceForType() {
			return Ping.DEFAULT_INSTANCE;
		}

		@Override
		public Parser<Ping> getParserForType() {
			return Ping.PARSER;
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		@Override
		public Builder toBuilder() {
			return newBuilder().mergeFrom(this);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		/**
		 * Parses, then throws InvalidProtocolBufferException if timestamp is missing.
		 */
		public static Ping parseFrom(final byte[] data)
				throws InvalidProtocolBufferException {
			return Ping.PARSER.parseFrom(data);
		}

		static {
			Ping.PARSER = new AbstractParser() {
				@Override
				public Object parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					return parsePartial(input, extensionRegistry);
				}

				public Ping parsePartial(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					return new Ping(input, extensionRegistry);
				}
			};
			(DEFAULT_INSTANCE = new Ping(true)).initFields();
		}

		/**
		 * Mutable builder whose setters set the matching presence bit; no field here needs a null
		 * check.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<Ping, Builder>
				implements PingOrBuilder {
			private int bitField0_;
			private long timestamp;
			private long sequence;

			private Builder() {
				this.initFields();
			}

			@Override
			public Builder clear() {
				super.clear();
				this.timestamp = 0L;
				this.sequence = 0L;
				this.bitField0_ = 0;
				return this;
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder copy() {
				return create().mergeFrom(this.buildPartial());
			}

			@Override
			public Ping build() {
				final Ping result = this.buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies values unconditionally but keeps only bits 0x1 and 0x2, so the result reports
			 * presence exactly for the fields set on the builder.
			 */
			@Override
			public Ping buildPartial() {
				final Ping result = new Ping(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 0x1) {
					to_bitField0_ |= 0x1;
				}
				result.timestamp = this.timestamp;
				if ((from_bitField0_ & 0x2) == 0x2) {
					to_bitField0_ |= 0x2;
				}
				result.sequence = this.sequence;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			@Override
			public Ping getDefaultInstanceForType() {
				return Ping.getDefaultInstance();
			}

			@Override
			public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return this.mergeFrom(Ping.PARSER.parsePartialFrom(input, extensionRegistry));
			}

			/**
			 * Goes through the setters, so each copied field also gets its presence bit in this
			 * builder.
			 */
			@Override
			public Builder mergeFrom(final Ping other) {
				if (other == Ping.getDefaultInstance()) {
					return this;
				}
				if (other.hasTimestamp()) {
					this.setTimestamp(other.getTimestamp());
				}
				if (other.hasSequence()) {
					this.setSequence(other.getSequence());
				}
				return this;
			}

			/**
			 * Checks only the timestamp bit, matching Ping.isInitialized.
			 */
			@Override
			public final boolean isInitialized() {
				return this.hasTimestamp();
			}

			public boolean hasTimestamp() {
				return (this.bitField0_ & 0x1) == 0x1;
			}

			public Builder setTimestamp(final long value) {
				this.bitField0_ |= 0x1;
				this.timestamp = value;
				return this;
			}

			public Builder setSequence(final long value) {
				this.bitField0_ |= 0x2;
				this.sequence = value;
				return this;
			}

			private void initFields() {
			}

			/**
			 * Delegates to copy, which snapshots through buildPartial.
			 */
			@Override
			public Builder clone() {
				return this.copy();
			}
		}
	}
}
