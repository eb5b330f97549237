package com.bea.utils.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.URL;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/** Static helpers for process data: dates, base-64/base-16 encoding, object serialization and dumps. */
public final class ProcessUtil implements ProcessBase 
{
	/** Returns the file "license.bea" in the directory named by the bea.home system property.
		The arguments are not used. */
    public static File getProcessPathName(String base, String suffix) 
    throws ProcessFileNotFoundException
    {
    	File dir;
    	String bea_home = System.getProperty("bea.home");
    	dir = new File((String)bea_home);
        return new File(dir,"license.bea");
	}

	/** Compare 2 byte arrays for equality */
    public static final boolean areEqual(byte[] a, byte[] b) 
    {
    	int i;
    	
    	if (a == null) {
    		return (b == null);
    	}
    	else if (b == null) {
    		return false;
    	}
    	
    	if (a.length != b.length) {
    		return false;
    	}
    	
    	for (i=0; i<a.length; i++) {
			if (a[i] != b[i]) {
				return false;
			}
    	}
    	
    	return true;
    }

	/** Convert a String to a Date structure. */
	public static final Date stringToDate(String s) throws InvalidProcessException {
	    if (    s.length() !=10
	         || s.charAt(0)<'2' ||s.charAt(0)>'2'
	         || s.charAt(1)<'0' ||s.charAt(1)>'0'
	         || s.charAt(2)<'0' ||s.charAt(2)>'9'
	         || s.charAt(3)<'0' ||s.charAt(3)>'9'
	         || s.charAt(4)!='-'
	         || s.charAt(5)<'0' ||s.charAt(5)>'9'
	         || s.charAt(6)<'0' ||s.charAt(6)>'9'
	         || s.charAt(7)!='-'
	         || s.charAt(8)<'0' ||s.charAt(8)>'9'
	         || s.charAt(9)<'0' ||s.charAt(9)>'9') {
	        throw new InvalidProcessException("Improper process date: \""+s+"\"");
	    }
	    int year=  ((s.charAt(0)-'0')*1000 + (s.charAt(1)-'0')*100 
				   + (s.charAt(2)-'0')*10 + (s.charAt(3)-'0'));
	    int month = (s.charAt(5)-'0')*10 + (s.charAt(6)-'0');
	    int day = (s.charAt(8)-'0')*10 + (s.charAt(9)-'0');
	    Calendar calendar = Calendar.getInstance();
	    calendar.set(year,month-1,day,12,0,0);
	    return calendar.getTime();
	}
	
	/** Convert a Date structure to String. */
    public static final String dateToString(Date date) throws InvalidProcessException {
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(date);
	    int year = calendar.get(Calendar.YEAR);
	    int month = calendar.get(Calendar.MONTH)+1; // Calendar months are 0 based.
	    int day = calendar.get(Calendar.DATE);
	    if (    year <2000
	         || year >2099
	         || month< 1
	         || month>12
	         || day  < 1
	         || day  >31) {
	        throw new InvalidProcessException("Improper license date: \""+date.toString()+"\"");
	    }
	    char[] dc = new char[20];
	    int i=0;
	    dc[i++] = (char)('0'+(year  /1000%10));
	    dc[i++] = (char)('0'+(year  / 100%10));
	    dc[i++] = (char)('0'+(year  /  10%10));
	    dc[i++] = (char)('0'+(year       %10));
	    dc[i++] = '-';
	    dc[i++] = (char)('0'+(month /  10%10));
	    dc[i++] = (char)('0'+(month      %10));
	    dc[i++] = '-';
	    dc[i++] = (char)('0'+(day   /  10%10));
	    dc[i++] = (char)('0'+(day        %10));
	    return new String(dc,0,i);
	}
    
    /** Adds an integer number of days to the date passed in.
     * days may be negative.
     * @param date date to have days added 
     * @param days number of days to add to date
     * @return the modified date.
     */
    public static final Date addDays(Date date, int days) 
    {
    	date.setTime(date.getTime() + (days * 86400000L));
    	return date;
    }
	
	/**
	  Converts a base-64 encoded string to a byte array.
	  Warning: This algorithm is made for speed. It assumes no errors in the
	  base-64 string.
	  */
	public static final byte[] base64ToBytes(String str) {
		int abcd=0,i,j;
		char[] cc = str.toCharArray();
		int resultLength = (cc.length / 4 * 3)
			- ((cc[cc.length-1] == '=') ? 1 : 0)// One or two '=' char means fewer bytes
			- ((cc[cc.length-2] == '=') ? 1 : 0);
		byte[] bytes = new byte[resultLength];
		for (i = 0, j = 0; i + 3 < cc.length; ) {
			abcd = ((base64Int(cc[i + 0]) << 18)
				  | (base64Int(cc[i + 1]) << 12)
				  | (base64Int(cc[i + 2]) <<  6)
				  | (base64Int(cc[i + 3])      ));
			i += 4;
			// The last group may be partial; it is written below.
			if (j >= bytes.length-2) {
				break;
			}
			bytes[j++] = (byte)((abcd>> 16)&0xff);
			bytes[j++] = (byte)((abcd>>  8)&0xff);
			bytes[j++] = (byte)((abcd    )&0xff);
		}
		if (j < bytes.length) {
			bytes[j++] = (byte)((abcd>> 16)&0xff);
		}
		if (j < bytes.length) {
			bytes[j++] = (byte)((abcd>>  8)&0xff);
		}
		return bytes;
	}
	
	/** Converts a byte array to a base-64 encoded string. */
	public static final String bytesToBase64(byte[] bytes) {
		int i,abcd,j;
		char[] cc = new char[(bytes.length+3-1)/3*4];
		for (i=0,j=0; i<bytes.length-2; ) {
			abcd = (((bytes[i+0]&0xff)<<16)
				   |((bytes[i+1]&0xff)<<8 )
				   |((bytes[i+2]&0xff)    ));
			i+=3;
			cc[j++] = base64Char((abcd>>18)&0x3f);
			cc[j++] = base64Char((abcd>>12)&0x3f);
			cc[j++] = base64Char((abcd>> 6)&0x3f);
			cc[j++] = base64Char((abcd    )&0x3f);
		}
		if (i < bytes.length-1) {
			abcd = (((bytes[i+0]&0xff)<<16)
				   |((bytes[i+1]&0xff)<<8 ));
			cc[j++] = base64Char((abcd>>18)&0x3f);
			cc[j++] = base64Char((abcd>>12)&0x3f);
			cc[j++] = base64Char((abcd>> 6)&0x3f);
			cc[j++] = '=';
		} else if (i < bytes.length) {
			abcd = (((bytes[i+0]&0xff)<<16));
			cc[j++] = base64Char((abcd>>18)&0x3f);
			cc[j++] = base64Char((abcd>>12)&0x3f);
			cc[j++] = '=';
			cc[j++] = '=';
		}
		return new String(cc,0,j);
	}
	
	/** Converts a byte array to a base-16 string, high nibble first. */
	public static final String bytesToBase16(byte[] bytes) {
		int i,b;
		char[] cc = new char[bytes.length*2];
		for (i=0; i<bytes.length; i++) {
			b = (bytes[i]>>4)&0xf;
			cc[i*2+0] = (char)((b<10) ? '0'+b : 'A'+b -10);
			b = (bytes[i])&0xf;
			cc[i*2+1] = (char)((b<10) ? '0'+b : 'A'+b -10);
		}
		return new String(cc,0,cc.length);
	}
	
	/** Converts a base-16 string to a byte array. */
	public static final byte[] base16ToBytes(String str) {
		int i,j,n;
		byte[] b = new byte[(str.length()+1)/2];
		for (i=0,j=0; i<str.length()-1; i+=2) {
			n = str.charAt(i);
			if (n>='A') n = 10 +n-'A';
			else        n =      n-'0';
			b[j++] = (byte)((n<<4)
				+ (str.charAt(i+1)>='A' ? 10 +str.charAt(i+1)-'A' :str.charAt(i+1)-'0'));
		}
		return b;
	}

	/** Converts an 8-bit string to a byte array. */
	public static final byte[] objectStringToBytes(String str) {
		int i;
		byte[] b = new byte[str.length()];
		for (i=b.length-1; i>=0; i--) {
			b[i] = (byte)str.charAt(i);
		}
		return b;
	}

	/** Prints a byte array as a readable 8-bit string. */
	public static final void writeBytesAsString(PrintWriter out, byte[] b) {
		int i,j,n,m;
		
		for (i=0; i<b.length; i+=10) {
			if (i>0) {
				out.println();
			}
			out.print("        \"");
			for (j=0; j<10 && i+j<b.length; j++) {
				n = b[i+j]&0xff;
				if (n>=32 && (n<128 || n>=160)
						&& n!='"' && n!='\\') {
					out.print("\\u00");
				} else {
					out.print("\\u01");
				}
				m = (n>>4)&0xf; out.print((char)((m<10) ? '0'+m : 'A'+m -10));
				m = (n   )&0xf; out.print((char)((m<10) ? '0'+m : 'A'+m -10));
			}
			out.print("\""); if (i+10<b.length) out.print(" +");
		}
		out.println(";");
	}

	/** Prints a byte array as a readable 8-bit string. */
	public static final void writeBytesAsString(PrintStream out, byte[] b) {
		PrintWriter x = new PrintWriter(out,true);
		writeBytesAsString(x,b);
	}
	
	/** Prints a byte array as a readable base-8 string. */
	public static final void writeBytesAsOctString(PrintWriter out, byte[] b) {
		int i,j,n;
		
		for (i=0; i<b.length; i+=16) {
			if (i>0) {
				out.println();
			}
			out.print("        \"");
			for (j=0; j<16 && i+j<b.length; j++) {
				n = b[i+j]&0xff;
				out.print("\\");
				out.print((char)('0'+(n>>6&7)));
				out.print((char)('0'+(n>>3&7)));
				out.print((char)('0'+(n   &7)));
			}
			out.print("\""); if (i+16<b.length) out.print(" +");
		}
		out.println(";");
	}

	/** Converts an object to an array of bytes. */
    public static final byte[] encodeObject(Object obj) {
    	try {
	    	ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024*4);
	    	ObjectOutputStream obj_s = new ObjectOutputStream(bytes);
	    	obj_s.writeObject(obj);
	    	obj_s.flush(); obj_s.close();
	    	byte[] result = bytes.toByteArray();
	    	bytes.close();
	    	return result;
    	} catch (IOException e) {
    	}
    	return null;
    }

	/** Converts an array of bytes to an object. */
	public static final Object decodeObject(byte[] bytes) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			Object result = ois.readObject();
			ois.close();
			bais.close();
			return result;
		} catch (Exception e) {
		}
		return null;
	}
	
	/** Converts a public key to an array of bytes. */
    public static final byte[] encodePublicKey(PublicKey key) {
    	return encodeObject(key);
    }

	/** Converts an array of bytes to a public key. */
	public static final PublicKey decodePublicKey(byte[] bytes) {
		return (PublicKey)decodeObject(bytes);
	}

	/** Converts a private key to an array of bytes. */
    public static final byte[] encodePrivateKey(PrivateKey key) {
    	return encodeObject(key);
    }

	/** Converts an array of bytes to a private key. */
	public static final PrivateKey decodePrivateKey(byte[] bytes) {
		return (PrivateKey)decodeObject(bytes);
	}
	
	/** Writes a byte array as an ascii-art "hexdump" file to a writer. */
	public static final void hexDump(PrintWriter out, byte[] bytes) {
		int i,j,b;
		char c;
		
		for (i=0; i<bytes.length; i+=16) {
			if (bytes.length > 65535) {
				b = (i>>28)&0xf; out.print((char)((b<10) ? '0'+b : 'A'+b -10));
				b = (i>>24)&0xf; out.print((char)((b<10) ? '0'+b : 'A'+b -10));
				b = (i>>20)&0xf; out.print((char)((b<10) ? '0'+b : 'A'+b -10));
				b = (i>>16)&0xf; out.print((char)((b<10) ? '0'+b : 'A'+b -10));
			}
			b = (i>>12)&0xf; out.print((char)((b<10) ? '0'+b : 'A'+b -10));
			b = (i>> 8)&0xf; out.print((char)((b<10) ? '0'+b : 'A'+b -10));
			b = (i>> 4)&0xf; out.print((char)((b<10) ? '0'+b : 'A'+b -10));
			b = (i    )&0xf; out.print((char)((b<10) ? '0'+b : 'A'+b -10));
			out.print(" ");
			for (j=0; j<16 && i+j<bytes.length; j++) {
				out.print(" ");
				b = (bytes[i+j]>>4)&0xf; out.print((char)((b<10) ? '0'+b : 'A'+b -10));
				b = (bytes[i+j]   )&0xf; out.print((char)((b<10) ? '0'+b : 'A'+b -10));
			}
			for (; j<16; j++) {
				out.print(" ..");
			}
			out.print("  ");
			for (j=0; j<16 && i+j<bytes.length; j++) {
				c = (char)(bytes[i+j]&0xff);
				if (c<' ' || c>=127 && c<160) {
					c = '.';
				}
				out.print(c);
			}
			out.println();
		}
	}
	
	/** Writes a byte array as an ascii-art "hexdump" file to a PrintStream. */
	public static final void hexDump(PrintStream out, byte[] bytes) {
		PrintWriter x = new PrintWriter(out,true);
		hexDump(x,bytes);
	}
	
	/** Packs an array of ProcessProperty objects into a byte array. */
	public static final byte[] pack(ProcessProperty[] props) {
		int i,j,n,size=2;
		for (i=0; i<props.length; i++) {
			if (props[i]!=null) {
				size += props[i].getName().length();
				size += props[i].getValue().length();
				size += 2; // = '='  '\n'
			}
		}
		byte[] bytes = new byte[size]; // Includes \0 termination in packed form.
		
		i=0;
		bytes[i++] = '\n';	// Separator before first property.
		for (n=0; n<props.length; n++) {
			if (props[n]!=null) {
			String s1;
			char c;
			s1 = props[n].getName();
				for (j=0; j<s1.length(); ) {
					c = s1.charAt(j++);
					bytes[i++] = (byte)c;
				}
				bytes[i++] = '=';
			String s2;
			s2 = props[n].getValue();
				for (j=0; j<s2.length(); ) {
					c = s2.charAt(j++);
					bytes[i++] = (byte)c;
				}
				bytes[i++] = '\n';
			}
		}
		bytes[i++] = 0;
		
		return bytes;
	}

	/** Converts a string representing a digest algorithm to a valid Java algorithm. */
	static final String getHashingAlgorithm(String str) {
		for (int i=0; i<ALGORITHMS.length; i++) {
			if (str.equalsIgnoreCase(ALGORITHMS[i][0])) {
				return ALGORITHMS[i][1];
			}
		}
		return "SHA";
	}

	/** Converts a string representing a signature algorithm to a valid Java algorithm. */
	static final String getSigningAlgorithm(String str) {
		for (int i=0; i<ALGORITHMS.length; i++) {
			if (str.equalsIgnoreCase(ALGORITHMS[i][0])) {
				return ALGORITHMS[i][3];
			}
		}
		return "SHA1withDSA";
	}

	/** Converts a Java string into an ASCII base64 string */
	private static final String bTo64(String s) {
		return bytesToBase64(objectStringToBytes(s));
	}
	
	/** Converts a 6-bit integer into a base-64 ASCII character. */
	private static final char base64Char(int xx) {
		if (xx>=52) {
			if (xx<62) {
				return (char) ('0'+xx -52);
			} else if (xx==62) {
				return '+';
			} else if (xx==63) {
				return '/';
			} else {
				return '?';
			}
		} else if (xx>=26) {
			return (char) ('a'+xx -26);
		} else if (xx >= 0) {
			return (char) ('A'+xx -0);
		} else {
			return '?';
		}
	}

	/** Converts an ASCII base-64 character into a 6-bit integer */
	private static final int base64Int(char x) {
		if (x>='a')  {
			return (x<='z') ? x-'a' +26 : -1;
		} else if (x>='A')  {
			return (x<='Z') ? x-'A' + 0 : -1;
		} else if (x>='0')  {
			return (x<='9') ? x-'0' +52 : x =='='? 0 : -1;
		} else if (x=='+')  {
			return 62;
		} else {
			return x=='/' ? 63 : -1;
		}
	}

	/** Main function to exercise some of the functions of this class. */
	public static void main(String[] s) {
		int i;
		if (s.length > 0) {
			for (i=0; i<s.length; i++) {
			byte[] b;
				System.out.println("\""+s[i]+"\"");
				if ((s[i].length()%4) != 0) {
					System.out.println("Warning: Base64 string size is not a multiple of 4");
				}
				try {
					b = base64ToBytes(s[i]);
					hexDump(System.out,b);
				} catch (Exception e) {
					System.out.println("% "+"Exception: "+e.getMessage());
				}
				System.out.println();
			}
			System.out.println("Done");
			System.exit(0);
		}
		System.out.println("- base64ToBytes() -");
		System.out.println("\nExpect 11,11,11");
		byte[] b;
		b = base64ToBytes("ERER");
		hexDump(System.out,b);
		System.out.println("\nExpect 11,22,33");
		b = base64ToBytes("ESIz");
		hexDump(System.out,b);
		System.out.println("\nExpect FF,FF,FF");
		b = base64ToBytes("////");
		hexDump(System.out,b);
		System.out.println("\nExpect FF,00,FF,00,FF,00");
		b = base64ToBytes("/wD/AP8A");
		hexDump(System.out,b);

		System.out.println("\nExpect 11,11");
		b = base64ToBytes("ERE=");
		hexDump(System.out,b);
		System.out.println("\nExpect 11,11");
		b = base64ToBytes("ERH=");
		hexDump(System.out,b);
		System.out.println("\nExpect FF,FF");
		b = base64ToBytes("//8=");
		hexDump(System.out,b);

		System.out.println("\nExpect 11");
		b = base64ToBytes("EQ==");
		hexDump(System.out,b);
		System.out.println("\nExpect 11");
		b = base64ToBytes("Ef==");
		hexDump(System.out,b);
		System.out.println("\nExpect FF");
		b = base64ToBytes("/w==");
		hexDump(System.out,b);
		
		String str;
		System.out.println();
		System.out.println("- bytesToBase64() -");
		System.out.println("\nExpect ERER");
		str = bTo64("\u0111\u0111\u0111");
		System.out.println("==>    "+str);
		System.out.println("\nExpect ESIz");
		str = bTo64("\u0111\u0122\u0033");
		System.out.println("==>    "+str);
		System.out.println("\nExpect ////");
		str = bTo64("\u00ff\u00ff\u00ff");
		System.out.println("==>    "+str);
		System.out.println("\nExpect /wD/AP8A");
		str = bTo64("\u00ff\u0100\u00ff\u0100\u00ff\u0100");
		System.out.println("==>    "+str);

		System.out.println("\nExpect ERE=");
		str = bTo64("\u0111\u0111");
		System.out.println("==>    "+str);
		System.out.println("\nExpect //8=");
		str = bTo64("\u00ff\u00ff");
		System.out.println("==>    "+str);
		
		System.out.println("\nExpect EQ==");
		str = bTo64("\u0111");
		System.out.println("==>    "+str);
		System.out.println("\nExpect /w==");
		str = bTo64("\u00ff");
		System.out.println("==>    "+str);
		
		System.out.println();
	    System.out.println("Done");
		System.exit(0);
	}

	/** Splits a string into a vector.
	Composes a list of strings from the original string, delimited by delim. */
	public static Vector split(String delim, String orig_str) {
		Vector vec = new Vector();
		String str = orig_str;
		int n = str.indexOf(delim);
		while (n >= 0) {
			if (n>0) {
				vec.addElement(str.substring(0,n));
			}
			str = str.substring(n + delim.length());
			n = str.indexOf(delim);
		}
		if (str.length() > 0) {
	    	vec.addElement(str);
		}
		return vec;
	}

	/**
	Returns a string containing all the key/value pairs in the first arg
	**/
	public static String sortProps(Properties props) {

		String sorted_str = "";
		Enumeration ekeys = props.keys();
		String keys[] = new String[props.size()];
		String temp_key = "";
		String val="";
		int i=0;

		// generate an array of all the keys
		while (ekeys.hasMoreElements()) {
			temp_key = (String)ekeys.nextElement();
			val=(String)props.get(temp_key);
			if(!temp_key.equals("units")) {
				keys[i] = temp_key+val;
				i++;
			} else {
				keys[i] = temp_key+"";
				i++;
			}
		}

		int props_size = props.size();
		String temp_holder = "";
		String old_holder="";

		for (int j=0; j<props_size; j++) {

			temp_holder = keys[0]; // this gets altered for every keys
			for (int di=0; di<props_size; di++) {

				if (((keys[di].compareTo(temp_holder)) < 0 || temp_holder.compareTo(old_holder) <= 0) &&
					(keys[di].compareTo(old_holder)) > 0) {
					temp_holder = keys[di];
				}
			}
			old_holder=temp_holder;
			sorted_str += temp_holder;
		}
		return sorted_str;
	}
	
	static String msgDigest() {
		InputStream is = null;
		MessageDigest md = null;
		byte[] b = null;
		String s="";
		URL uu;
		int n=0;
		try {	
			uu=ProcessUtil.class.getResource("/utils/SysPropInfo.class");
			if(uu==null) return "";
			md=MessageDigest.getInstance("SHA");
			b=new byte[512];
			is=uu.openStream();
			while((n=is.read(b))>=0) { md.update(b,0,n); }
			is.close();
			s=bytesToBase64(md.digest());
		} catch( Exception e){ return ""; }
		return s;
	}
	static boolean testV() {
		URL uu;
		uu=ProcessUtil.class.getResource("/utils/SysPropInfo.class");
 		if(uu==null) return false;
		return true;
	}	
   
	private ProcessUtil() {}

} // End of class ProcessUtil.
