package avant6;

/**
 * Thrown by openUSBDevice when the HID library finds no device.
 */
public class AvantDeviceNotFound extends Exception {
	/**
	 * Exception que se lanza cuando no se alcanza
	 * la conexión con el dispositivo.
	 */
	private static final long serialVersionUID = 1L;

	public AvantDeviceNotFound(String message) {
		super(message);
	}

	public AvantDeviceNotFound(String message, Throwable throwable) {
		super(message, throwable);
	}

}
