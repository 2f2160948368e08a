/*
 * Callback interface with one method each for increment and decrement clicks.
 */
package calrotor;

interface BarraListenner {
	public void inc_click();
	public void dec_click();
}
