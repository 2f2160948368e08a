/*
 * Checked exception carrying a message and, optionally, the cause it wraps.
 */
package avant9;

public class AvantInvalidReference extends Exception {
    /**
	 * Serial Version 
	 */
	private static final long serialVersionUID = 1L;

	public AvantInvalidReference(String message) {
        super(message);
    }

    public AvantInvalidReference(String message, Throwable cause) {
        super(message, cause);
    }
}
