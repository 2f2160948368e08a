/*
 * Package-private pair of callbacks for increment and decrement clicks, with no arguments.
 */
package avant6;

interface BarraListenner {

	void inc_click();
	
	void dec_click();
	


}
