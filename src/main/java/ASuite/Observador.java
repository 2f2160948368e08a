package ASuite;

/**
 * Event codes are plain ints whose meaning is defined by the publisher, not by this interface.
 */
public interface Observador {
	/**
	 * The subscriber must implement this interface. It makes possible subscribed classes to receive notifications when some event has happened.
	 * @param event
	 */
	void actualizar(final int event);
}
