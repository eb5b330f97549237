package com.bea.utils.misc;

/** Thrown when process data, such as a date, is malformed or out of range. */
public class InvalidProcessException extends Exception 
{
	/** Creates the exception with a message. */
	public InvalidProcessException(String s) {
		super(s);
	}
}
