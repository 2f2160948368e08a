/*
 * Raised by openUSBDevice when HIDManager finds no device with the configured vendor and product
 * IDs.
 */
package avant9;

public class AvantDeviceNotFound extends Exception {

	private static final long serialVersionUID = 1L;

	public AvantDeviceNotFound(String message)
	{
		super(message);
		
	}
	
	public AvantDeviceNotFound(String message, Throwable throwable)
	{
		super(message, throwable);
		
	}	
}
