/*
 * Transient notification window: an undecorated, transparent dialog showing white bold text on a
 * rounded dark background, framed by a drop-shadow image. The constructor sizes the window from
 * the label's preferred size and places it centered horizontally near the bottom of the parent
 * frame. It then starts a thread that disposes the window after the given number of milliseconds.
 * The constructor leaves the dialog hidden, and the countdown starts at construction rather than
 * when the dialog is shown.
 */
package ASuite;


import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ToastMessage extends JDialog {
	private static final long serialVersionUID = -6092060645371410883L;
	
	/**
	 * Delay read by the timer thread; it is assigned first in the constructor, before the thread
	 * starts.
	 */
	int miliseconds;
	/**
	 * Thickness of the shadow margin: rigid areas of this size go above and below the content, and
	 * 5 pixels more go to the left and right.
	 */
	private static int SHADOW_PADDING = 10;
	
	@SuppressWarnings("serial")
	public ToastMessage(JFrame parent, String toastString, int time) {
		miliseconds = time;
		setUndecorated(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// A fully transparent background lets the rounded label and the shadow image define the
		// visible shape of the window.
		setBackground(new Color(0, 0, 0, 0));
		
		JPanel panel_shadow = new ShadowPanel();
		panel_shadow.setBorder(null);
		getContentPane().add(panel_shadow, BorderLayout.CENTER);
		panel_shadow.setOpaque(false);
		panel_shadow.setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel_shadow.add(panel);
		panel.setBackground(Color.DARK_GRAY);
		panel.setLayout(new BorderLayout(0, 0));
		
		JLabel toastLabel = new ToastLabel("");
		toastLabel.setBorder(new EmptyBorder(10, 10, 10, 10));
		toastLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		toastLabel.setHorizontalAlignment(SwingConstants.CENTER);
		toastLabel.setAlignmentX(0.5f);
		toastLabel.setText(toastString);
		toastLabel.setFont(new Font("Dialog", Font.BOLD, 13));
		toastLabel.setForeground(Color.WHITE);
		// The size must be set before the position is computed below, because that computation
		// uses getSize(). For example, a label preferring 200x37 gives a 230x77 window.
		setBounds(0, 0, toastLabel.getPreferredSize().width + 30, toastLabel.getPreferredSize().height + 40);
		panel.add(toastLabel);
		
		Component rigidArea = Box.createRigidArea(new Dimension(SHADOW_PADDING, SHADOW_PADDING));
		panel_shadow.add(rigidArea, BorderLayout.NORTH);
		
		Component rigidArea_1 = Box.createRigidArea(new Dimension(SHADOW_PADDING, SHADOW_PADDING));
		panel_shadow.add(rigidArea_1, BorderLayout.SOUTH);
		
		Component rigidArea_2 = Box.createRigidArea(new Dimension(SHADOW_PADDING+5, SHADOW_PADDING+5));
		panel_shadow.add(rigidArea_2, BorderLayout.WEST);
		
		Component rigidArea_3 = Box.createRigidArea(new Dimension(SHADOW_PADDING+5, SHADOW_PADDING+5));
		panel_shadow.add(rigidArea_3, BorderLayout.EAST);
		
		setAlwaysOnTop(true);
		
		Dimension dim = parent.getSize();
		// Places the window's bottom edge 50 pixels above the parent's bottom and centers it
		// horizontally. For example, a parent at (100, 100) sized 800x600 with a 230x77 toast
		// gives x = 385 and y = 573.
		int y = (parent.getLocation().y + dim.height - this.getSize().height) - 50;
		int x = (parent.getLocation().x + (dim.width/2)-(this.getSize().width/2));

		setLocation(x, y);
		setVisible(false);
		// Sleeps on its own thread so the caller is not blocked. If interrupted, it prints the
		// stack trace and does not dispose the window.
		new Thread() {
            public void run() {
                try {
                    Thread.sleep(miliseconds);
                    dispose();
                } catch (InterruptedException e) { e.printStackTrace();}
            }
        }.start();
	}
	
	private class ToastLabel extends JLabel {
		private static final long serialVersionUID = -8128189424268907523L;
    	
		public ToastLabel() {}
		
		public ToastLabel(Icon icon, int horizontalAlignment) {
			super(icon, horizontalAlignment);
		}
		
		public ToastLabel(Icon icon) {
			super(icon);
		}
		
		public ToastLabel(String text, Icon icon, int horizontalAlignment) {
			super(text, icon, horizontalAlignment);
		}
		
		public ToastLabel(String text, int horizontalAlignment) {
			super(text, horizontalAlignment);
		}

		public ToastLabel(String text) {
			super(text);
		}

		@Override
	    protected void paintComponent(Graphics g) {
			// Fills an antialiased rounded rectangle with 8-pixel corner arcs in the toast color
			// before the text is drawn, since the surrounding panel is transparent.
			Shape shape = new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setPaint(Colors.TOAST_BACKGROUND);
			g2.fill(shape);
			g2.dispose();
			super.paintComponent(g);
		}
	}
    
    public static class ShadowPanel extends JPanel {
		private static final long serialVersionUID = 6092734760163599249L;
		/**
		 * Loaded once per class and shared by every shadow panel.
		 */
		private static final ImageIcon shadowImage = new ImageIcon(ToastMessage.class.getResource("/resources/images/dialogShadow.png"));
       
        @Override
        protected void paintComponent(final Graphics g) {
            super.paintComponent(g);
            Graphics2D gg = (Graphics2D)g.create();
            // Stretches the shadow image to the panel's full current size, behind the padded
            // content.
            gg.drawImage(shadowImage.getImage(), 0, 0, getWidth(), getHeight(), null);
            gg.dispose();
		}
    }
}
