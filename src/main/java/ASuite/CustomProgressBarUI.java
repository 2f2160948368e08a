/*
 * Paints the progress bar as flat fills inside its insets. Both paint methods first fill the inner
 * area with Colors.BACKGROUND_MAIN_BUTTONS as the track, then draw over it in the foreground
 * colour, so the track must come first.
 */
package ASuite;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Flat progress bar: a light track and the bar in the progress bar's foreground colour, a moving
 * block when indeterminate.
 */
public class CustomProgressBarUI extends BasicProgressBarUI {

	@Override
	protected void paintDeterminate(Graphics g, JComponent c) {
		Insets b = progressBar.getInsets();
		int width = progressBar.getWidth() - b.left - b.right;
		int height = progressBar.getHeight() - b.top - b.bottom;
		g.setColor(Colors.BACKGROUND_MAIN_BUTTONS);
		g.fillRect(b.left, b.top, width, height);
		g.setColor(progressBar.getForeground());
		// Filled width comes from the model's completion, for example 200 pixels inner width at
		// 25% gives 50.
		g.fillRect(b.left, b.top, getAmountFull(b, width, height), height);
	}

	@Override
	protected void paintIndeterminate(Graphics g, JComponent c) {
		Insets b = progressBar.getInsets();
		g.setColor(Colors.BACKGROUND_MAIN_BUTTONS);
		g.fillRect(b.left, b.top, progressBar.getWidth() - b.left - b.right, progressBar.getHeight() - b.top - b.bottom);
		// The box is stored back in the inherited boxRect for reuse; when it is null, only the
		// track shows.
		boxRect = getBox(boxRect);
		if (boxRect != null) {
			g.setColor(progressBar.getForeground());
			g.fillRect(boxRect.x, boxRect.y, boxRect.width, boxRect.height);
		}
	}
}
