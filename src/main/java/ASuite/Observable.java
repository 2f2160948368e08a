package ASuite;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Publisher side of Observador. The devices notify from their polling thread while the windows
 * register on the Swing thread, so the list is safe to walk while another thread adds to it.
 */
public class Observable {
	private final CopyOnWriteArrayList<Observador> observadores = new CopyOnWriteArrayList<Observador>();

	public void agregarObservador(Observador o) {
		observadores.add(o);
	}

	/**
	 * Calls actualizar on every registered observer, on the caller's thread.
	 * @param evento
	 */
	protected void notificarObservadores(int evento) {
		for (Observador o : observadores) {
			o.actualizar(evento);
		}
	}
}
