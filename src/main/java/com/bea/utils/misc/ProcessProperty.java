package com.bea.utils.misc;

/** A name/value pair of process data. */
public class ProcessProperty 
{
	/** The property's name. */
	private String name;
	/** The property's value. */
	private String value;

	/** Creates a property with a name and a value. */
	public ProcessProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/** Returns the property's name. */
	public String getName() {
		return name;
	}

	/** Returns the property's value. */
	public String getValue() {
		return value;
	}
}
