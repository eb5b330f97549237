package com.bea.utils.misc;

/** Constants shared by the process helpers. */
public interface ProcessBase 
{
	/** Algorithm rows: name, MessageDigest name, key algorithm, Signature name. The first row is the default. */
	String[][] ALGORITHMS = {
		{"SHA",    "SHA",     "DSA", "SHA1withDSA"},
		{"MD5",    "MD5",     "RSA", "MD5withRSA"},
		{"SHA256", "SHA-256", "RSA", "SHA256withRSA"},
	};
}
