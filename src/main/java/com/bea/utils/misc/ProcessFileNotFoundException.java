package com.bea.utils.misc;

/** Thrown when the process file can't be found. */
public class ProcessFileNotFoundException extends Exception 
{
}
