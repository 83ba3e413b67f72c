/*
 * Checked exception with empty, message, and message-plus-cause constructors, each handing its
 * arguments to Exception.
 */
package com.newland.bg.commontools.exception;

public class NullParaException extends Exception{
	
	private static final long serialVersionUID = 1L;

	public NullParaException(){}
	
	public NullParaException(String message){
		super(message);
	}
	
	public NullParaException(String message,Throwable t){
		super(message, t);
	}

}
