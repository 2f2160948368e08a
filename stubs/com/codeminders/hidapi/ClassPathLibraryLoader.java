package com.codeminders.hidapi;

/*
 * Stand-in for the hidapi package (com.codeminders:hidapi:1.1), with the simulated units of this
 * folder behind it. Used only by the tests and the README's start command; the normal build uses
 * the real jar.
 */
public class ClassPathLibraryLoader {

	/** There is no native library to load. */
	public static boolean loadNativeHIDLibrary() {
		return true;
	}
}
