/*
 * Callback interface with a single method for a button click.
 */
package calrotor;

interface BarraRefListenner {
	public void button_click();
	
}
