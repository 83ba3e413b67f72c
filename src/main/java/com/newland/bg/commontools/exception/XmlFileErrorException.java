/*
 * Checked exception with only no-argument and message constructors, so it cannot carry a cause.
 */
package com.newland.bg.commontools.exception;

public class XmlFileErrorException extends Exception {

	
	private static final long serialVersionUID = 1L;

	public XmlFileErrorException() {
	}

	public XmlFileErrorException(String message) {
		super(message);
	}
}
