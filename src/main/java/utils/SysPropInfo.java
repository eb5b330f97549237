package utils;

/** A class whose class file ProcessUtil.msgDigest digests and ProcessUtil.testV looks for
	on the class path; nothing calls a member of it. */
public class SysPropInfo 
{
}
