/*
 * Checked exception for library load, open and device command failures reporting error codes.
 */
package calrotor;

public class AvantException extends Exception {
	private static final long serialVersionUID = 1L;

	public AvantException(String message) {
		super(message);
	}
	
	public AvantException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
