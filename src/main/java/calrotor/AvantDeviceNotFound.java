/*
 * Checked exception openUSBDevice throws when no device with matching ids is listed.
 */
package calrotor;

public class AvantDeviceNotFound extends Exception {
	private static final long serialVersionUID = 1L;

	public AvantDeviceNotFound(String message) {
		super(message);
	}
	
	public AvantDeviceNotFound(String message, Throwable throwable) {
		super(message, throwable);
	}
}
