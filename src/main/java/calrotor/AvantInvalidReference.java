/*
 * Checked exception openUSBDevice throws after closing a device whose polled variant is
 * unsupported.
 */
package calrotor;

public class AvantInvalidReference extends Exception {
	private static final long serialVersionUID = 1L;

	public AvantInvalidReference(String message) {
		super(message);
	}
	
	public AvantInvalidReference(String message, Throwable throwable) {
		super(message, throwable);
	}
}
