/*
 * Forwards every TfsClient call unchanged to the wrapped client and returns its result. A subclass
 * can override only the operations it needs to intercept, and the rest pass through.
 */
package com.bravotor.tfswrapper.client;

import java.io.OutputStream;

/**
 * tfs客户端代理.
 * 
 */
public class TfsClientFilter implements TfsClient {

	/**
	 * Set once in the constructor; if it is null, every call fails with a NullPointerException.
	 */
	private final TfsClient next;

	public TfsClientFilter(TfsClient next) {
		this.next = next;
	}

	public String putFile(String localFileName, String tfsSuffix) {
		return next.putFile(localFileName, tfsSuffix);
	}

	public String putFile(String localFileName, String tfsFileName, String tfsSuffix) {
		return next.putFile(localFileName, tfsFileName, tfsSuffix);
	}

	public String putFile(byte[] data, String tfsSuffix) {
		return next.putFile(data, tfsSuffix);
	}

	public String putFile(byte[] data, String tfsFileName, String tfsSuffix) {
		return next.putFile(data, tfsFileName, tfsSuffix);
	}

	public String updateOrPutFile(String localFileName, String tfsFileName, String tfsSuffix) {
		return next.updateOrPutFile(localFileName, tfsFileName, tfsSuffix);
	}

	public String updateOrPutFile(byte[] data, String tfsFileName, String tfsSuffix) {
		return next.updateOrPutFile(data, tfsFileName, tfsSuffix);
	}

	@Override
	public boolean getFile(String tfsFileName, String tfsSuffix, OutputStream out) {
		return next.getFile(tfsFileName, tfsSuffix, out);
	}

	@Override
	public boolean getFile(String tfsFileName, String tfsSuffix, String localFileName) {
		return next.getFile(tfsFileName, tfsSuffix, localFileName);
	}

	@Override
	public byte[] getFileAsBytes(String tfsFileName, String tfsSuffix) {
		// Calls the wrapped client's own getFileAsBytes rather than building bytes from this
		// class's getFile, so a subclass override of getFile does not affect this method.
		return next.getFileAsBytes(tfsFileName, tfsSuffix);
	}

	@Override
	public boolean deleteFile(String tfsFileName, String tfsSuffix) {
		return next.deleteFile(tfsFileName, tfsSuffix);
	}

}
