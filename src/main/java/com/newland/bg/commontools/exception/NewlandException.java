/*
 * Checked exception with no-argument, message, and message-plus-cause constructors, each passing
 * straight to Exception.
 */
package com.newland.bg.commontools.exception;

public class NewlandException extends Exception{
	
	private static final long serialVersionUID = 1L;

	public NewlandException(){}
	
	public NewlandException(String message){
		super(message);
	}
	
	public NewlandException(String message,Throwable t){
		super(message, t);
	}

}
