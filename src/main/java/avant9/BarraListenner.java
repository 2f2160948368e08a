/*
 * Two no-argument callbacks, one for increment clicks and one for decrement clicks.
 */
package avant9;

interface BarraListenner {
	void inc_click();
	
	void dec_click();
}
