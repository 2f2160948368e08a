package avant6;

/**
 * Thrown by openUSBDevice when the polled variante is not supported.
 */
public class AvantInvalidReference extends Exception {
	/**
	 * Exception en caso de que la unidad conectada no sea compatible.
	 */
	private static final long serialVersionUID = 1L;

	public AvantInvalidReference(String message) {
		super(message);
	}

	public AvantInvalidReference(String message, Throwable throwable) {
		super(message, throwable);
	}

}
