package ASuite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class DialogAbout extends JDialog {
	
	/**
	 * A field rather than a local so that the anonymous mouse listener can swap its text on hover.
	 */
	JLabel lbl_web;
	/**
	 * Shared logger under the "ASuite" name; license read failures and browser launch failures are
	 * reported here at SEVERE level instead of being thrown.
	 */
	private static final Logger LOGGER = Logger.getLogger("ASuite");
	
	/**
	 * Create the dialog.
	 */
	public DialogAbout(final JFrame parent, String appversion, int language, ResourceBundle resourceLang) {
		super(parent);
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogAbout.class.getResource("/resources/images/ic_launcher_20.png")));
		setTitle(resourceLang.getString("ASuite_about_dialog_title"));

		JPanel panel_info = new JPanel();
		// pack() sizes the dialog from this preferred size, and the license text scrolls inside it
		// rather than growing the window.
		panel_info.setPreferredSize(new Dimension(700, 430));
		panel_info.setBorder(new EmptyBorder(20, 20, 5, 20));
		getContentPane().add(panel_info, BorderLayout.CENTER);
		panel_info.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_central = new JPanel();
		panel_info.add(panel_central, BorderLayout.CENTER);
		panel_central.setLayout(new BoxLayout(panel_central, BoxLayout.Y_AXIS));
		
		JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 13));
		textArea.setOpaque(false);
		JScrollPane sp = new JScrollPane(textArea);
		sp.setAutoscrolls(true);
		textArea.setEnabled(false);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		panel_central.add(sp);
		
		String eula = "";
		String eula_path = "";
		String line = "";

		// Only the Spanish constant selects the Spanish text; any other language value falls back
		// to the English file.
		if (language == ASuiteConstants.LANG_ES) eula_path = "/EULA/ASuite_eula_es.txt";
		else eula_path ="/EULA/ASuite_eula_en.txt";

		// The resource is decoded as cp1252, so the bundled text files must be stored in that
		// encoding for non-ASCII characters to come out right.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(eula_path), "cp1252"))) {

			// Each line read is appended with a "\n", so a file with lines "A" and "B" yields
			// "A\nB\n", and an empty file leaves eula as "".
			line = br.readLine();
			if (line != null) eula+=line+"\n";
			while (line != null) {
				line = br.readLine();
				if (line != null) eula+=line+"\n";
			}
		} catch (IOException e) {
			// On an I/O error the text area still receives whatever lines were read before the
			// failure.
			if (LOGGER.isLoggable(Level.SEVERE)) {
				LOGGER.severe("Leyendo EULA IOException: " + e.getMessage());
			}
		}
		textArea.setText(eula);
		// Puts the caret back at the start so the scroll pane opens at the top of the license.
		textArea.setCaretPosition(0);
		
		JPanel panel_web = new JPanel();
		panel_central.add(panel_web);
		panel_web.setBorder(new EmptyBorder(10, 0, 5, 0));
		panel_web.setLayout(new BoxLayout(panel_web, BoxLayout.X_AXIS));
		
		JLabel lblMoreInfo = new JLabel("+ info:  ");
		lblMoreInfo.setFont(new Font("Tahoma", Font.BOLD, 13));
		panel_web.add(lblMoreInfo);
		
		lbl_web = new JLabel("<HTML>www.vendor.example</HTML>");
		panel_web.add(lbl_web);
		lbl_web.setHorizontalTextPosition(SwingConstants.LEFT);
		lbl_web.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_web.setForeground(Colors.LINK_NO_VISITED);
		lbl_web.setFont(new Font("Tahoma", Font.ITALIC, 12));
		lbl_web.setBorder(new EmptyBorder(0, 0, 0, 10));
		// Hover styling: entering swaps in anchor markup so the HTML renderer draws the label as a
		// link, exiting restores the plain text, and a click opens the site.
		lbl_web.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				open("https://www.vendor.example/");	
			}
			@Override
			public void mouseEntered(MouseEvent arg0) {
				lbl_web.setText("<html><a href=''>www.vendor.example</a></html>");
			}
			@Override
			public void mouseExited(MouseEvent arg0) {
				lbl_web.setText("<HTML>www.vendor.example</HTML>");	
			}
			@Override
			public void mouseReleased(MouseEvent arg0) {}
			@Override
			public void mousePressed(MouseEvent arg0) {}
		});

		// This header block sits NORTH of panel_info, above the license area, and holds the name,
		// the version row and the EULA heading.
		JPanel panel = new JPanel();
		panel_info.add(panel, BorderLayout.NORTH);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JLabel lbl_ASuite = new JLabel("ASuite  ");
		lbl_ASuite.setFont(new Font("Tahoma", Font.BOLD, 16));
		panel.add(lbl_ASuite);
		
		JPanel panel_version = new JPanel();
		panel_version.setBorder(new EmptyBorder(5, 0, 5, 0));
		panel_version.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(panel_version);
		panel_version.setLayout(new BoxLayout(panel_version, BoxLayout.X_AXIS));
		
		JLabel lblVersion = new JLabel(resourceLang.getString("ASuite_about_version"));
		lblVersion.setFont(new Font("Tahoma", Font.PLAIN, 13));
		panel_version.add(lblVersion);
		
		JLabel lblASuite = new JLabel(" " + appversion);
		panel_version.add(lblASuite);
		lblASuite.setFont(new Font("Tahoma", Font.PLAIN, 12));

		JLabel lbl_eula = new JLabel(resourceLang.getString("ASuite_eula"));
		panel.add(lbl_eula);
		lbl_eula.setHorizontalAlignment(SwingConstants.TRAILING);
		lbl_eula.setFont(new Font("Tahoma", Font.BOLD, 13));
		lbl_eula.setBorder(new EmptyBorder(10, 0, 5, 10));
		
		JPanel panel_south = new JPanel();
		panel_info.add(panel_south, BorderLayout.SOUTH);
		panel_south.setLayout(new BoxLayout(panel_south, BoxLayout.Y_AXIS));
		
		JLabel lbl_copyright = new JLabel(resourceLang.getString("ASuite_about_copyright"));
		lbl_copyright.setAlignmentX(Component.CENTER_ALIGNMENT);
		lbl_copyright.setForeground(Color.DARK_GRAY);
		lbl_copyright.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lbl_copyright.setBorder(new EmptyBorder(15, 0, 0, 0));
		panel_south.add(lbl_copyright);

		// Closing disposes the dialog, so each about box is a fresh instance built by a new
		// constructor call.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);

		pack();
		setLocationRelativeTo(parent);
		// For a modal dialog this call blocks until the window is closed.
		setVisible(true);
	}
	
	/**
	 * Does nothing when the platform has no Desktop support; a malformed address or a failed
	 * browser launch is only logged.
	 */
	private static void open(String web) {
		if (Desktop.isDesktopSupported()) {
			try {
				URI uri = new URI(web);
				Desktop.getDesktop().browse(uri);
			} catch (IOException | URISyntaxException e) {
				if (LOGGER.isLoggable(Level.SEVERE)) {
					LOGGER.severe("Open URI Exception: " + e.getMessage());
				}
			}
	    }
	}
}
