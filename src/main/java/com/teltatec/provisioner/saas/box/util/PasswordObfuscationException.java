/*
 * Checked exception that PasswordHelper throws when it cannot build or read a token; each
 * constructor passes its message and/or cause to Exception.
 */
package com.teltatec.provisioner.saas.box.util;

public class PasswordObfuscationException extends Exception {

	private static final long serialVersionUID = 1L;

	public PasswordObfuscationException(String message) {
		super(message);
	}

	public PasswordObfuscationException(String message, Throwable cause) {
		super(message, cause);
	}

	public PasswordObfuscationException(Throwable cause) {
		super(cause);
	}

}
