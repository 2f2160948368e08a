/*
 * Checked exception Avant raises for library, connection and protocol command failures.
 */
package avant9;

public class AvantException extends Exception{

	private static final long serialVersionUID = 1L;

	public AvantException(String message)
	{
		super(message);
		
	}
	
	public AvantException(String message, Throwable throwable)
	{
		super(message, throwable);
		
	}
}
