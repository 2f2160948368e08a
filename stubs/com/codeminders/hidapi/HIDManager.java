package com.codeminders.hidapi;

import java.io.IOException;
import java.util.List;

/*
 * Stand-in for the hidapi package (com.codeminders:hidapi:1.1), with the simulated units of this
 * folder behind it. Used only by the tests and the README's start command; the normal build uses
 * the real jar.
 */
public class HIDManager {

	private static HIDManager instance;

	private HIDManager() {
	}

	public static synchronized HIDManager getInstance() throws IOException {
		if (instance == null)
			instance = new HIDManager();
		return instance;
	}

	/** The units listed in stubs.units, read at each call. */
	public HIDDeviceInfo[] listDevices() throws IOException {
		List<Integer> units = Unidad.conectadas();
		HIDDeviceInfo[] list = new HIDDeviceInfo[units.size()];
		for (int i = 0; i < list.length; i++)
			list[i] = new HIDDeviceInfo(Unidad.VENDOR, units.get(i));
		return list;
	}

	/** The serial number is ignored. */
	public HIDDevice openById(int vendor_id, int product_id, String serial_number) throws IOException, HIDDeviceNotFoundException {
		Unidad unidad = Unidad.get(product_id);
		if (vendor_id != Unidad.VENDOR || unidad == null || !Unidad.conectadas().contains(product_id))
			throw new HIDDeviceNotFoundException();
		return new HIDDevice(unidad);
	}
}
