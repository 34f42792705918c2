/*
 * Unchecked counterpart of MuException with the same four constructors, for failures that callers
 * need not declare.
 */
package com.mu.commons.exception;

public class MuRuntimeException extends RuntimeException {

	public static final long serialVersionUID = 1L;

	public MuRuntimeException() {
		super();
	}

	public MuRuntimeException(String message) {
		super(message);
	}

	public MuRuntimeException(Throwable cause) {
		super(cause);
	}

	public MuRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
