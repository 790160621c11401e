/*
 * Stand-in for the SMS billing SDK, which can't be had here. It builds the parts of a payment
 * message from what it is given and from the phone's own properties; it sends nothing and
 * grants nothing: the sending is gateway.Connector's.
 */
package com.qq.sms;

import javax.microedition.midlet.MIDlet;

public class QQSMS {
	public QQSMS(MIDlet midlet) {
	}

	/** The text and the service number of one message worth the amount. */
	public static String[] a(int amount) {
		return new String[] { String.valueOf(amount), number() };
	}

	/** The text and the service number of the message for a billing code of a configuration. */
	public String[] a(int code, int configId) {
		return new String[] { configId + "_" + code, number() };
	}

	private static String number() {
		return System.getProperty("wireless.messaging.sms.smsc");
	}

	public static String b() {
		return System.getProperty("microedition.platform");
	}

	public static String c() {
		return System.getProperty("microedition.configuration");
	}

	public static String d() {
		return System.getProperty("microedition.profiles");
	}

	public static String e() {
		return System.getProperty("microedition.locale");
	}

	public static String f() {
		return System.getProperty("microedition.encoding");
	}

	/** 0: a purchase is paid in several messages, 1: in one. */
	public static int g() {
		return 0;
	}
}
