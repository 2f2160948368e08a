/*
 * Shows a title read from the bundle key txt_channels above a ButtonChannels that displays a list
 * of Filter entries. The panel keeps its own list object: the constructor copies the caller's
 * entries into it, and refresh_ui clears and refills that same list before handing it to the
 * button again. Clicks and enabling are passed straight to the button, and setLanguage rereads
 * only the title.
 */
package avant6;

import ASuite.Colors;
import ASuite.Fonts;
import ASuite.LabelGradient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PanelChannels extends JPanel {
	
	private static final long serialVersionUID = -3085089069710650909L;

	private ResourceBundle resourceLang;
	private LabelGradient lbl_channels;
	private ArrayList<Filter> lista_canales;
	private ButtonChannels btn_channels;
	
	public PanelChannels(ResourceBundle resourceLang, ArrayList<Filter> lista) {

		this.resourceLang = resourceLang;
		
		// Utiliza un nuevo objeto arraylist, para evitar modificar el original
		lista_canales = new ArrayList<Filter>();
		// A null list is allowed here and leaves the panel with no channels.
		if (lista != null) 
			lista_canales.addAll(lista);
				
		setLayout(new BorderLayout(0, 0));

		lbl_channels = LabelGradient.newInstance(resourceLang.getString("txt_channels"));
		lbl_channels.setFont(Fonts.Avant6_default_text);
		lbl_channels.setBackGroundGradient(Colors.BACKGROUND_DEFAULT, Colors.BACKGROUND_DEFAULT);
		lbl_channels.setHorizontalTextPosition(SwingConstants.CENTER);
		lbl_channels.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_channels.setBorder(new EmptyBorder(5, 5, 5, 5));

		GridBagConstraints gbc_chs = new GridBagConstraints();
		gbc_chs.fill = GridBagConstraints.HORIZONTAL;
		gbc_chs.weightx = 1.0;
		gbc_chs.insets = new Insets(0, 0, 0, 0);
		gbc_chs.gridx = 0;
		gbc_chs.gridy = 0;
		add(lbl_channels, BorderLayout.NORTH);

		btn_channels = new ButtonChannels();
		btn_channels.setMaximumSize(new Dimension(200, 200));
		btn_channels.setMinimumSize(new Dimension(200, 45));
		btn_channels.setPreferredSize(new Dimension(200, 45));
		btn_channels.setOpaque(false);
		btn_channels.setChannels(lista_canales);
		add(btn_channels, BorderLayout.CENTER);

	}// Fin Constructor

	public void refresh_ui(ArrayList<Filter> list) {
		// Unlike the constructor, a null list here throws NullPointerException from addAll.
		// Clearing first keeps old entries from piling up when the same entries are supplied
		// again.
		lista_canales.clear();
		lista_canales.addAll(list);
		btn_channels.setChannels(lista_canales);
	}

	public void setLanguage(ResourceBundle resource) {
		resourceLang = resource;
		lbl_channels.setText(resourceLang.getString("txt_channels"));
	}

	public void addActionListener(ActionListener listener) {
		btn_channels.addActionListener(listener);
	}
	
	/**
	 * Only the channels button is affected; the title label stays as it is.
	 */
	public void setEnabled(boolean enabled){
		btn_channels.setEnabled(enabled);
	}

}// Fin Clase PanelChannels
