package avant6;

/**
 * Thrown on protocol errors and when a call needs a connection.
 */
public class AvantException extends Exception {
	/**
	 * Exception en caso de error en la comunicación con
	 * el Avant
	 */
	private static final long serialVersionUID = 1L;

	public AvantException(String message) {
		super(message);
	}

	public AvantException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
