/*
 * Unchecked exception that carries only a message and has a fixed serialVersionUID.
 */
package com.bravotor.tfswrapper.client;

public class TfsInitRuntimeException extends RuntimeException {

	static final long serialVersionUID = -1L;

	public TfsInitRuntimeException(String msg) {
		super(msg);
	}
}
