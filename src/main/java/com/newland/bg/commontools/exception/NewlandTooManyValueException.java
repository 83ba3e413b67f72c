/*
 * Checked exception that extends Exception directly, with no-argument, message, and
 * message-with-cause constructors, each delegating to its superclass.
 */
package com.newland.bg.commontools.exception;

public class NewlandTooManyValueException extends Exception{
	
	private static final long serialVersionUID = 1L;

	public NewlandTooManyValueException(){}
	
	public NewlandTooManyValueException(String message){
		super(message);
	}
	
	public NewlandTooManyValueException(String message,Throwable t){
		super(message, t);
	}
}
