/*
 * Reports that the USB communication library failed to load, listing possible causes with
 * clickable download links. The constructor builds an HTML editor pane styled to match a default
 * label's font and background. show() then presents that pane in an error message dialog over the
 * stored parent, with the application icon.
 */
package ASuite;

import java.awt.Font;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DialogUSBLibraryError extends JOptionPane {

	private static final long serialVersionUID = -3422950944943836950L;
	private JFrame parent;
	private JEditorPane ep;
	private ImageIcon icon_Asuite;

	public DialogUSBLibraryError(JFrame parent) {
		this.parent = parent;
		icon_Asuite = new ImageIcon(ASuite_2.class.getResource("/resources/images/ic_launcher_40.png"));
		JLabel label = new JLabel();
		Font font = label.getFont();
		// Copies the default label font into inline CSS so the HTML reads like ordinary dialog
		// text; a plain 12-point font ends the style with "font-weight:normal;font-size:12pt;".
		StringBuffer style = new StringBuffer("font-family:" + font.getFamily() + ";");
		style.append("font-weight:" + (font.isBold() ? "bold" : "normal") + ";");
		style.append("font-size:" + font.getSize() + "pt;");
		ep = new JEditorPane("text/html", "<html><body style=\"" + style + "\" >"
			    + "Failed to load USB communication Library.<BR><BR>"
			    + "Possible Reason(s):<BR><BR>"
			    + " - Confirm the instalation of Microsoft Visual C++ redistributable 2008.<BR><BR>"
			    + "&nbsp;&nbsp;&nbsp;32 bits: <a href=\"https://www.microsoft.com/en-US/download/details.aspx?id=5582\">https://www.microsoft.com/en-US/download/details.aspx?id=5582</a> <BR><BR>"
			    + "&nbsp;&nbsp;&nbsp;64 bits: <a href=\"https://www.microsoft.com/en-us/download/details.aspx?id=2092\">https://www.microsoft.com/en-us/download/details.aspx?id=2092</a> <BR><BR>"
				+ "- Confirm the instalation of Java software version 7 or higher.<BR><BR>"
			    + "</body></html>");
		ep.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent linkEvent) {
				// Only activation, meaning a click, opens a link; hover enter and exit events are
				// ignored. A link whose URL cannot become a URI is silently skipped.
				if (linkEvent.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
					try {
						Utils.openWebpage(linkEvent.getURL().toURI());
					} catch (URISyntaxException e) {
					}
				}
			}
		});
		ep.setEditable(false);
		// Matching the label background makes the read-only pane blend into the option dialog.
		ep.setBackground(label.getBackground());
	}
	
	@Override
	public void show() {
		// showMessageDialog is static, so the dialog on screen is a new one built around ep, not
		// this JOptionPane instance.
		showMessageDialog(parent, ep, "Error Loading Library", JOptionPane.ERROR_MESSAGE, icon_Asuite);
	}
}
