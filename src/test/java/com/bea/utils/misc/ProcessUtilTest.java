package com.bea.utils.misc;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;

/** Tests of ProcessUtil and the error paths it rests on. */
public class ProcessUtilTest 
{
	/** Runs ProcessUtil's main in a child JVM and returns what it prints. */
	private static String run(String... args) throws Exception {
		String[] cmd = new String[args.length+4];
		cmd[0] = System.getProperty("java.home")+File.separator+"bin"+File.separator+"java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = ProcessUtil.class.getName();
		System.arraycopy(args,0,cmd,4,args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(),"ISO-8859-1");
		assertEquals(0,p.waitFor());
		return out;
	}

	/** Each "Expect X" of the self-test is followed by X, then "Done". */
	@Test public void selfTest() throws Exception {
		String[] lines = run().split("\n");
		int n = 0;
		for (int i=0; i<lines.length; i++) {
			if (lines[i].startsWith("Expect ")) {
				assertTrue(lines[i+1],lines[i+1].contains(lines[i].substring(7).replace(',',' ')));
				n++;
			}
		}
		assertEquals(18,n);
		assertEquals("Done",lines[lines.length-1]);
	}

	/** Arguments are quoted, warned of, hex-dumped or their exception shown. */
	@Test public void decodeArguments() throws Exception {
		String out = run("SGVsbG8=","abc","a");
		assertTrue(out.contains("\"SGVsbG8=\"\n0000  48 65 6C 6C 6F .."));
		assertTrue(out.contains("\"abc\"\nWarning: Base64 string size is not a multiple of 4\n"));
		assertTrue(out.contains("\"a\"\nWarning: Base64 string size is not a multiple of 4\n% Exception: "));
		assertTrue(out.endsWith("\nDone\n"));
	}

	/** The licence file lies in the folder that bea.home names. */
	@Test public void processPathName() throws Exception {
		System.setProperty("bea.home","/tmp/bea");
		assertEquals(new File("/tmp/bea","license.bea"),ProcessUtil.getProcessPathName(null,null));
	}

	/** Equal only for two nulls or equal contents. */
	@Test public void areEqual() {
		assertTrue(ProcessUtil.areEqual(null,null));
		assertTrue(ProcessUtil.areEqual(new byte[]{1,2},new byte[]{1,2}));
		assertFalse(ProcessUtil.areEqual(new byte[]{1,2},null));
		assertFalse(ProcessUtil.areEqual(null,new byte[0]));
		assertFalse(ProcessUtil.areEqual(new byte[]{1,2},new byte[]{1}));
		assertFalse(ProcessUtil.areEqual(new byte[]{1,2},new byte[]{1,3}));
	}

	/** Dates to strings and back, with days added or taken away. */
	@Test public void dates() throws Exception {
		Date d = ProcessUtil.stringToDate("2024-02-28");
		assertEquals("2024-02-28",ProcessUtil.dateToString(d));
		assertEquals("2024-03-01",ProcessUtil.dateToString(ProcessUtil.addDays(d,2)));
		assertEquals("2023-12-31",ProcessUtil.dateToString(ProcessUtil.addDays(d,-61)));
	}

	/** A malformed string or a year out of range is refused. */
	@Test public void badDates() throws Exception {
		String[] bad = {"2024-1-01", "2024/01/01", "1999-01-01"};
		for (String s : bad) {
			try {
				ProcessUtil.stringToDate(s);
				fail(s);
			} catch (InvalidProcessException e) {
			}
		}
		try {
			ProcessUtil.dateToString(ProcessUtil.addDays(ProcessUtil.stringToDate("2099-12-31"),1));
			fail();
		} catch (InvalidProcessException e) {
		}
	}

	/** Base-64 each way, with no, one and two '=' of padding. */
	@Test public void base64() {
		byte[] b = {0, 1, 2, (byte)0xFF, 0x7F, (byte)0x80, 3};
		for (int n=1; n<=b.length; n++) {
			byte[] x = Arrays.copyOf(b,n);
			assertArrayEquals(x,ProcessUtil.base64ToBytes(ProcessUtil.bytesToBase64(x)));
		}
		assertEquals("AAEC/w==",ProcessUtil.bytesToBase64(Arrays.copyOf(b,4)));
		assertEquals("AAEC/38=",ProcessUtil.bytesToBase64(Arrays.copyOf(b,5)));
		assertEquals("AAEC/3+AAw==",ProcessUtil.bytesToBase64(b));
	}

	/** Base-16 each way, high nibble first. */
	@Test public void base16() {
		byte[] b = {0x12, (byte)0xAB, 0, (byte)0xFF, 0x7F};
		assertEquals("12AB00FF7F",ProcessUtil.bytesToBase16(b));
		assertArrayEquals(b,ProcessUtil.base16ToBytes(ProcessUtil.bytesToBase16(b)));
	}

	/** Bytes printed as string literals that compile back to them. */
	@Test public void bytesAsSourceText() {
		byte[] b = {'A', '"', '\\', '\n', (byte)0xE9, (byte)0x85, 'z', 0, 1, 2, 3};
		StringWriter w = new StringWriter();
		ProcessUtil.writeBytesAsString(new PrintWriter(w),b);
		assertEquals("        \"\\u0041\\u0122\\u015C\\u010A\\u00E9\\u0185\\u007A\\u0100\\u0101\\u0102\" +\n"
			+"        \"\\u0103\";\n",w.toString());
		assertArrayEquals(b,ProcessUtil.objectStringToBytes("\u0041\u0122\u015C\u010A\u00E9\u0185\u007A\u0100\u0101\u0102"
			+"\u0103"));
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ProcessUtil.writeBytesAsString(new PrintStream(o),new byte[]{'A'});
		assertEquals("        \"\\u0041\";\n",o.toString());
		w = new StringWriter();
		ProcessUtil.writeBytesAsOctString(new PrintWriter(w),new byte[]{'A', '\n', (byte)0xFF});
		assertEquals("        \"\\101\\012\\377\";\n",w.toString());
		assertArrayEquals(new byte[]{'A', '\n', (byte)0xFF},ProcessUtil.objectStringToBytes("\101\012\377"));
	}

	/** 16 bytes a line: offset, hex, text. */
	@Test public void hexDump() {
		byte[] b = "0123456789abcdef\tHi".getBytes();
		StringWriter w = new StringWriter();
		ProcessUtil.hexDump(new PrintWriter(w),b);
		String line2 = "0010  09 48 69"+" ..".repeat(13)+"  .Hi\n";
		assertEquals("0000  30 31 32 33 34 35 36 37 38 39 61 62 63 64 65 66  0123456789abcdef\n"+line2,w.toString());
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ProcessUtil.hexDump(new PrintStream(o),Arrays.copyOfRange(b,16,19));
		assertEquals(line2.replace("0010","0000"),o.toString());
	}

	/** Objects and keys to bytes and back. */
	@Test public void serialization() throws Exception {
		assertEquals("text",ProcessUtil.decodeObject(ProcessUtil.encodeObject("text")));
		KeyPair kp = KeyPairGenerator.getInstance("DSA").generateKeyPair();
		assertEquals(kp.getPublic(),ProcessUtil.decodePublicKey(ProcessUtil.encodePublicKey(kp.getPublic())));
		assertEquals(kp.getPrivate(),ProcessUtil.decodePrivateKey(ProcessUtil.encodePrivateKey(kp.getPrivate())));
	}

	/** Null where an object can't be written or read. */
	@Test public void serializationFailures() {
		assertNull(ProcessUtil.encodeObject(new Object()));
		assertNull(ProcessUtil.decodeObject(new byte[]{1, 2, 3}));
	}

	/** Each non-null property as name=value, then a 0 byte. */
	@Test public void pack() {
		ProcessProperty[] p = {new ProcessProperty("a","1"), null, new ProcessProperty("bc","23")};
		assertArrayEquals("\na=1\nbc=23\n\0".getBytes(),ProcessUtil.pack(p));
		assertArrayEquals("\n\0".getBytes(),ProcessUtil.pack(new ProcessProperty[0]));
	}

	/** Names of ALGORITHMS in any case give the JDK's names; others the defaults. */
	@Test public void algorithms() throws Exception {
		for (String[] a : ProcessBase.ALGORITHMS) {
			MessageDigest.getInstance(ProcessUtil.getHashingAlgorithm(a[0].toLowerCase()));
			Signature.getInstance(ProcessUtil.getSigningAlgorithm(a[0].toLowerCase()));
		}
		assertEquals("MD5",ProcessUtil.getHashingAlgorithm("md5"));
		assertEquals("MD5withRSA",ProcessUtil.getSigningAlgorithm("Md5"));
		assertEquals("SHA",ProcessUtil.getHashingAlgorithm("none"));
		assertEquals("SHA1withDSA",ProcessUtil.getSigningAlgorithm("none"));
	}

	/** The non-empty pieces, in order. */
	@Test public void split() {
		assertEquals(Arrays.asList("a","b","c"),ProcessUtil.split("::","::a::b::::c"));
	}

	/** Every key and value once, in sorted order, "units" without its value. */
	@Test public void sortProps() {
		Properties p = new Properties();
		p.setProperty("a","1"); p.setProperty("b","2"); p.setProperty("c","3"); p.setProperty("units","5");
		assertEquals("a1b2c3units",ProcessUtil.sortProps(p));
		p = new Properties();
		p.setProperty("mm","2"); p.setProperty("b","1"); p.setProperty("units","3");
		assertEquals("b1mm2units",ProcessUtil.sortProps(p));
	}

	/** The class file utils/SysPropInfo.class is there, and its base-64 SHA digest. */
	@Test public void classDigest() throws Exception {
		assertTrue(ProcessUtil.testV());
		byte[] b = ProcessUtil.class.getResourceAsStream("/utils/SysPropInfo.class").readAllBytes();
		assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(b)),ProcessUtil.msgDigest());
	}
}
