package com.codeminders.hidapi;

import java.io.IOException;

/*
 * Stand-in for the hidapi package (com.codeminders:hidapi:1.1), with the simulated units of this
 * folder behind it. Used only by the tests and the README's start command; the normal build uses
 * the real jar.
 */
public class HIDDeviceNotFoundException extends IOException {

	private static final long serialVersionUID = 1L;

	public HIDDeviceNotFoundException() {
	}
}
