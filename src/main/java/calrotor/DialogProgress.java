/*
 * Shows a borderless, translucent progress window reflecting the state held in an Avant object
 * while it readjusts or searches. The caller passes successive state codes to actualizar. It
 * compares each one with the last state it saw to pick the title and to switch the bar between
 * indeterminate and determinate. During a search it also builds a message naming the current input
 * and the last locked channel. The window ignores the close box; only close removes it and
 * re-enables the parent frame.
 */
package calrotor;

import ASuite.Colors;
import ASuite.CustomProgressBarUI;


import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Dialogo que informa sobreel proceso de rearme y el estado de la búsqueda
 * 
 */
public class DialogProgress extends JDialog {
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOGGER = Logger.getLogger("ASuite");
	
	private Avant avant;
	private ResourceBundle resourceLang;
	private JFrame myParent;

	private JLabel lbl_message;
	private JProgressBar progressBar;
	private JPanel panel_shadow;
	private JLabel lblTitle;
	private String message = "";
	
	// Variables generales
	private int last_estado = Avant.ESTADO_IDLE;
	/**
	 * Index of the search input last seen. Because it starts at 0, the first input does not
	 * trigger the new-input reset, but the first-search branch resets the bar anyway.
	 */
	private int busq_last_entrada = 0;
	/**
	 * Last channel reported as locked for the current input, kept so the message can still show it
	 * between locks; 0 means none yet.
	 */
	private int busq_last_ch = 0;
	private int maxProgress;

	public DialogProgress(JFrame parent, Avant avant, ResourceBundle resourceLang) {
		super(parent);
		this.avant = avant;
		this.resourceLang = resourceLang;
		myParent = parent;

		this.setType(Window.Type.UTILITY);
		setUndecorated(true);

		// A fully transparent background lets the shadow image's soft edges show through; Swing
		// accepts a translucent background only on an undecorated window, so setUndecorated must
		// come first.
		setBackground(new Color(0, 0, 0, 0));

		getContentPane().setPreferredSize(new Dimension(300, 180));
		getContentPane().setLayout(new BorderLayout(0, 0));

		panel_shadow = new ShadowPanel();
		panel_shadow.setOpaque(false);
		// The 22-pixel empty border is the margin where the stretched shadow image shows around
		// the inner panel.
		panel_shadow.setBorder(new EmptyBorder(22, 22, 22, 22));
		getContentPane().add(panel_shadow, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		panel_shadow.setLayout(new BorderLayout(0, 0));
		panel_shadow.add(panel, BorderLayout.CENTER);

		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.setBackground(Colors.BACKGROUND_DEFAULT);
		panel.setBorder(new LineBorder(new Color(128, 128, 128)));
		panel.setLocation(this.getLocation());
		panel.setLayout(new BorderLayout(0, 0));

		lblTitle = new JLabel("TITLE");
		lblTitle.setFont(new Font("SansSerif", Font.BOLD, 13));
		lblTitle.setBorder(new EmptyBorder(10, 10, 10, 10));
		lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(lblTitle, BorderLayout.NORTH);
		BorderLayout borderLayout = (BorderLayout) panel.getLayout();
		borderLayout.setVgap(10);

		lbl_message = new JLabel("");
		lbl_message.setFont(new Font("SansSerif", Font.PLAIN, 12));
		lbl_message.setVerticalAlignment(SwingConstants.TOP);
		lbl_message.setBorder(new EmptyBorder(10, 10, 10, 10));
		lbl_message.setHorizontalAlignment(SwingConstants.LEFT);

		panel.add(lbl_message, BorderLayout.CENTER);

		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(146, 10));
		progressBar.setForeground(Colors.ORANGE_DEFAULT);
		progressBar.setUI(new CustomProgressBarUI());
		progressBar.setIndeterminate(false);
		
		panel.add(progressBar, BorderLayout.SOUTH);
		
		// If Avant is neither adjusting nor searching, the placeholder TITLE stays until
		// actualizar sets a title.
		if (avant.isAjustando()) {
			lblTitle.setText(resourceLang.getString("msg_adjusting"));
		} else if (avant.isBuscando()) {
			lblTitle.setText(resourceLang.getString("msg_searching"));
		}
		// The user cannot close this window; it goes away only through close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setVisible(true);
		setLocationRelativeTo(parent);		
	}

	// Estados: 0 = reposo, 1 y 3 = rearme/ajuste, 2 = búsqueda
	public void actualizar(int estado) {

		// Idle only resets the remembered state and message; the labels and bar keep showing their
		// last content.
		if (estado == Avant.ESTADO_IDLE) {
			if (LOGGER.isLoggable(Level.INFO)) {
				LOGGER.info("ESTADO_IDLE -->");
			}
			last_estado = Avant.ESTADO_IDLE;
			message = "";
		}

		else if ((estado == Avant.ESTADO_REARME) || (estado == Avant.ESTADO_AJUSTANDO)) {
			// The adjusting title is shown right after a search; any other prior state gives the
			// readjusting title.
			if (last_estado == Avant.ESTADO_BUSCANDO) {
				lblTitle.setText(resourceLang.getString("msg_adjusting"));
			} else {
				lblTitle.setText(resourceLang.getString("msg_readjusting"));
			}
			lbl_message.setText("");
			progressBar.setStringPainted(false);
			progressBar.setIndeterminate(true);			

			if (LOGGER.isLoggable(Level.INFO)) {
				LOGGER.info("ESTADO_REARME -->");
			}
			
			// Rearm and adjusting are both stored as ESTADO_REARME, so an adjusting call after a
			// rearm keeps the readjusting title.
			last_estado = Avant.ESTADO_REARME;
		}

		else if (estado == Avant.ESTADO_BUSCANDO) {

			// Crea el mensaje con el numero de ch VHF/UHF
			message = "V / UHF " + (avant.busq_entrada + 1) + ": ";

			// Una nueva entrada?
			if (busq_last_entrada != avant.busq_entrada) {
				busq_last_entrada = avant.busq_entrada;
				busq_last_ch = 0;
				// A new input restarts the bar at 0 of 48 and forgets the previous input's
				// channel.
				progressBar.setMaximum(48);
				progressBar.setValue(0);
			}

			// A channel counts only when it is nonzero and busq_locked equals 1; otherwise the
			// last locked channel is shown, or ... if there is none.
			if ((avant.busq_canal != 0) && (avant.busq_locked == 1)) {
				busq_last_ch = avant.busq_canal;
				message = message + " " + resourceLang.getString("txt_ch") + " " + avant.busq_canal;
			} else if (busq_last_ch != 0) {
				message = message + " " + resourceLang.getString("txt_ch") + " " + busq_last_ch;
			} else {
				message = message + " ... ";
			}

			// On the first search call the message is built but not displayed; it appears from the
			// next call on.
			if (last_estado != Avant.ESTADO_BUSCANDO) {
				// Primera llamada: borra todo y oculta el indicador indeter.
				lbl_message.setText("");
				progressBar.setIndeterminate(false);
				progressBar.setValue(0);
				progressBar.setMaximum(48);
			} else {
				lbl_message.setText(message);
				if (avant.busq_canal == 0) {
					progressBar.setValue(0);
				} else {
					// The bar value is the channel minus an offset: 21 for channels 21 and up, 5
					// for channels 5 to 20. Example: channel 45 gives 24 of 48, channel 10 gives
					// 5; channels 1 to 4 leave the value unchanged.
					if (avant.busq_canal >= 21) {
						progressBar.setValue(avant.busq_canal - 21);
					} else
					if (avant.busq_canal >= 5) {
						progressBar.setValue(avant.busq_canal - 5);
					}
				}
			}

			last_estado = Avant.ESTADO_BUSCANDO;

			// The guard skips the log string concatenation when INFO is disabled.
			if (LOGGER.isLoggable(Level.INFO)) {
				LOGGER.info("ESTADO_BUSCANDO -->" + message);
			}
		}
	}

	public void close() {
		// Re-enables the parent frame before hiding and releasing this window.
		myParent.setEnabled(true);
		setVisible(false);
		dispose();
	}

	public static class ShadowPanel extends JPanel {
		private static final long serialVersionUID = -6187189759929027319L;
		/**
		 * Loaded once per class and shared by every ShadowPanel.
		 */
		private static final ImageIcon shadowImage = new ImageIcon(DialogProgress.class.getResource("/resources/images/dialogShadow.png"));

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Drawing on a copy of the graphics lets it be disposed without touching the caller's
			// context; the image is stretched to the panel's full size.
			Graphics2D gg = (Graphics2D) g.create();
			gg.drawImage(shadowImage.getImage(), 0, 0, getWidth(), getHeight(), null);
			gg.dispose();
		}
	}
}
