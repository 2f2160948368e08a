package ASuite;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.net.URI;

public class Utils {

	/**
	 * Enables or disables every component below the container, not the container itself: callers
	 * pass this from their own setEnabled.
	 */
	public static void enableComponents(Container container, boolean enable) {
		for (Component component : container.getComponents()) {
			component.setEnabled(enable);
			if (component instanceof Container) {
				enableComponents((Container) component, enable);
			}
		}
	}

	public static void delay_ms(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void openWebpage(URI uri) {
		try {
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
