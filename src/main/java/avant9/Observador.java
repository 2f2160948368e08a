/*
 * Callback for objects that receive an rssi value through actualizar.
 */
package avant9;

public interface Observador {

	void actualizar(int rssi);
}
