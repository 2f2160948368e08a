package com.codeminders.hidapi;

/*
 * Stand-in for the hidapi package (com.codeminders:hidapi:1.1), with the simulated units of this
 * folder behind it. Used only by the tests and the README's start command; the normal build uses
 * the real jar.
 */
public class HIDDeviceInfo {

	private final int vendor_id;
	private final int product_id;

	HIDDeviceInfo(int vendor_id, int product_id) {
		this.vendor_id = vendor_id;
		this.product_id = product_id;
	}

	public int getVendor_id() {
		return vendor_id;
	}

	public int getProduct_id() {
		return product_id;
	}
}
