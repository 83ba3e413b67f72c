/*
 * Checked exception with no-argument, message, and message-plus-cause constructors that delegate
 * directly to Exception.
 */
package com.newland.bg.commontools.exception;

public class NewlandSQLException extends Exception{
	
	private static final long serialVersionUID = 1L;
	
	public NewlandSQLException(){}
	
	public NewlandSQLException(String message){
		super(message);
	}
	
	public NewlandSQLException(String message,Throwable t){
		super(message, t);
	}

}
