/*
 * Package-private callback for a single button click, with no arguments.
 */
package avant6;

interface BarraRefListenner {
	
	void button_click();
}
