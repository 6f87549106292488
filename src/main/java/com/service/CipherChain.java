/*
 * Chains byte transformations so that each link first passes the data through the link held in
 * next, then applies its own transform to the result.
 */
package com.service;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherChain {

	/** 在本环节之前处理数据的环节 */
	CipherChain next;

	CipherChain() {

	}

	CipherChain(CipherChain next) {
		this.next = next;
	}

	/** 本环节对输入数据的变换 */
	protected abstract byte[] transform(byte[] plain) throws InvalidKeyException,
			NoSuchAlgorithmException,
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException;

	/** 先交由 next 处理，再由本环节变换 */
	public final byte[] process(byte[] plain) throws InvalidKeyException,
			NoSuchAlgorithmException,
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException {
		// Recursion stops at a link whose next is null; for A holding B holding C, C transforms
		// first, then B, then A.
		if (next != null) {
			plain = next.process(plain);
		}
		return transform(plain);
	}
}
