/*
 * Checked exception with the four standard Exception constructors, for failures that callers must
 * declare or handle.
 */
package com.mu.commons.exception;

public class MuException extends Exception {

  public static final long serialVersionUID = 1L;

  public MuException() {
    super();
  }

  public MuException(String message) {
    super(message);
  }

  public MuException(Throwable cause) {
    super(cause);
  }

  public MuException(String message, Throwable cause) {
    super(message, cause);
  }
}
