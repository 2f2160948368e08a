package avant6;

import ASuite.Colors;
import ASuite.Fonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits the channel list of one input. On the Avant 6 the output channel is always the input
 * channel and a filter takes one channel (bw 0) or two (bw 1). input is 0-based and the title
 * shows input+1. The dialog is modal and made visible at the end of the constructor, so the
 * constructor returns only after it closes. Only OK writes the list back into config.
 */
public class DialogChannels extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The first entry of the end-of-range combo, meaning a single channel (bw 0).
	 */
	private static final String EMPTY_STRING = "";

	private static final int cbWidth = 70;
	private static final int cbHeight = 25;

	private Config config;
	private int variante;
	private int input;
	private ResourceBundle resourceLang;

	JComboBox<Byte> cb_ch_in;
	private JComboBox<String> cb_ch_in_end;
	private DefaultComboBoxModel<String> model_ch_in_end;
	private JList<String> list_filters;
	private DefaultListModel<String> model_filters;
	JLabel lbl_error_solape;
	JButton btn_add;
	private JButton btn_delete;
	JButton button_ok;

	private ArrayList<Filter> lista_filters;		//Copia de los filtros de la entrada a editar
	private ArrayList<Filter> lista_filters_used;	//Filtros de la otra entrada, que no se pueden solapar
	private byte last_ch;

	private ImageIcon icon_add = new ImageIcon(Avant6.class.getResource("/resources/images/ic_add.png"));
	private ImageIcon icon_delete = new ImageIcon(Avant6.class.getResource("/resources/images/ic_action_cancel.png"));


	public DialogChannels(JFrame parent, int input, Config config, int variante, ResourceBundle resourceLang) {

		super(parent);

		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setTitle(resourceLang.getString("txt_channels") + "  " + resourceLang.getString("title_vhf_uhf") + " " + (input + 1));
		this.config = config;
		this.variante = variante;
		this.input = input;
		this.resourceLang = resourceLang;

		//Copia de la lista de filtros de la entrada a editar y de los usados en la otra entrada
		lista_filters = new ArrayList<Filter>(config.list_filters_input[input]);
		lista_filters_used = new ArrayList<Filter>();
		for (int i = 0; i < 2; i++) {
			if (i != input) lista_filters_used.addAll(config.list_filters_input[i]);
		}
		Collections.sort(lista_filters);
		// The default channel starts after the last filter's channel.
		last_ch = 0;
		if (lista_filters.size() > 0) last_ch = lista_filters.get(lista_filters.size() - 1).ch_out;

		//Panel central
		JPanel panel_local = new JPanel();
		panel_local.setOpaque(false);
		panel_local.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add(panel_local, BorderLayout.CENTER);

		JPanel panel_select = new JPanel();
		panel_select.setOpaque(false);
		panel_select.setBorder(new EmptyBorder(16, 16, 16, 16));
		panel_select.setLayout(new GridBagLayout());
		panel_local.add(panel_select);

		JLabel lbl_ch = new JLabel("CH");
		lbl_ch.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_ch = new GridBagConstraints();
		gbc_lbl_ch.fill = GridBagConstraints.HORIZONTAL;
		gbc_lbl_ch.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_ch.gridwidth = 2;
		gbc_lbl_ch.gridx = 0;
		gbc_lbl_ch.gridy = 0;
		panel_select.add(lbl_ch, gbc_lbl_ch);

		// Every VHF and UHF channel is offered; one that overlaps a filter is flagged, not hidden.
		DefaultComboBoxModel<Byte> model_ch_in = new DefaultComboBoxModel<Byte>();
		for (byte ch = Config.CANAL_VHF_MIN; ch <= Config.CANAL_VHF_MAX; ch++) model_ch_in.addElement(ch);
		for (byte ch = Config.CANAL_UHF_MIN; ch <= Config.CANAL_UHF_MAX; ch++) model_ch_in.addElement(ch);
		cb_ch_in = new JComboBox<Byte>(model_ch_in);
		cb_ch_in.setPreferredSize(new Dimension(cbWidth, cbHeight));
		GridBagConstraints gbc_cb_ch_in = new GridBagConstraints();
		gbc_cb_ch_in.insets = new Insets(0, 0, 5, 5);
		gbc_cb_ch_in.gridx = 0;
		gbc_cb_ch_in.gridy = 1;
		panel_select.add(cb_ch_in, gbc_cb_ch_in);

		model_ch_in_end = new DefaultComboBoxModel<String>();
		cb_ch_in_end = new JComboBox<String>(model_ch_in_end);
		cb_ch_in_end.setPreferredSize(new Dimension(cbWidth, cbHeight));
		GridBagConstraints gbc_cb_ch_in_end = new GridBagConstraints();
		gbc_cb_ch_in_end.insets = new Insets(0, 0, 5, 5);
		gbc_cb_ch_in_end.gridx = 1;
		gbc_cb_ch_in_end.gridy = 1;
		panel_select.add(cb_ch_in_end, gbc_cb_ch_in_end);

		btn_add = new JButton("");
		btn_add.setPreferredSize(new Dimension(50, 30));
		btn_add.setIcon(icon_add);
		GridBagConstraints gbc_btn_add = new GridBagConstraints();
		gbc_btn_add.insets = new Insets(0, 0, 5, 5);
		gbc_btn_add.gridx = 2;
		gbc_btn_add.gridy = 1;
		panel_select.add(btn_add, gbc_btn_add);

		btn_delete = new JButton("");
		btn_delete.setPreferredSize(new Dimension(50, 30));
		btn_delete.setIcon(icon_delete);
		btn_delete.setEnabled(false);
		GridBagConstraints gbc_btn_delete = new GridBagConstraints();
		gbc_btn_delete.insets = new Insets(0, 0, 5, 5);
		gbc_btn_delete.gridx = 2;
		gbc_btn_delete.gridy = 2;
		panel_select.add(btn_delete, gbc_btn_delete);

		lbl_error_solape = new JLabel(resourceLang.getString("dlg_channels_error"));
		lbl_error_solape.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_error_solape.setForeground(Color.RED);
		lbl_error_solape.setVisible(false);
		GridBagConstraints gbc_lbl_error_solape = new GridBagConstraints();
		gbc_lbl_error_solape.insets = new Insets(10, 0, 0, 0);
		gbc_lbl_error_solape.gridwidth = 4;
		gbc_lbl_error_solape.gridx = 0;
		gbc_lbl_error_solape.gridy = 4;
		panel_select.add(lbl_error_solape, gbc_lbl_error_solape);

		//Lista de filtros de la entrada
		model_filters = new DefaultListModel<String>();
		list_filters = new JList<String>(model_filters);
		list_filters.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list_filters.setSelectionBackground(Colors.LIST_SELECTED);
		list_filters.setSelectionForeground(Color.BLACK);
		list_filters.setFont(Fonts.Avant6_default_text);
		list_filters.setFixedCellHeight(25);
		list_filters.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				btn_delete.setEnabled(list_filters.getSelectedIndex() >= 0);
			}
		});

		JScrollPane scroll = new JScrollPane(list_filters);
		scroll.setBorder(new MatteBorder(1, 1, 1, 1, Colors.LIST_CHANNELS_GRID));
		scroll.setPreferredSize(new Dimension(120, 260));
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		GridBagConstraints gbc_scroll = new GridBagConstraints();
		gbc_scroll.insets = new Insets(0, 20, 0, 0);
		gbc_scroll.gridheight = 4;
		gbc_scroll.gridx = 3;
		gbc_scroll.gridy = 0;
		panel_select.add(scroll, gbc_scroll);

		//Panel inferior de botones
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(10, 7, 7, 7));
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);

		JButton btnDeleteAll = new JButton(resourceLang.getString("button_eliminar_todo"));
		panel_buttons.add(btnDeleteAll);

		Component glue = Box.createGlue();
		panel_buttons.add(glue);

		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		panel_buttons.add(button_cancel);

		Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea);

		button_ok = new JButton(resourceLang.getString("btn_ok"));
		panel_buttons.add(button_ok);

		//CONTROLADOR de EVENTOS
		cb_ch_in.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cb_ch_in_change();
			}
		});

		cb_ch_in_end.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				check_solape();
			}
		});

		btn_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				add_filter();
			}
		});

		btn_delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete_btn_click();
			}
		});

		btnDeleteAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete_all_click();
			}
		});

		button_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});

		button_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only OK writes the filters back to config. Cancel and closing the window discard
				// the edits.
				update_config_filters();
				setVisible(false);
				dispose();
			}
		});

		refresh_list();
		cb_ch_in_change();
		cb_channel_default();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);
		// Packed with the error line shown, so showing it later leaves room for it.
		lbl_error_solape.setVisible(true);
		pack();
		check_solape();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * Adds the selected channel if the filters of both inputs together are below the limit for
	 * the variant. Add is disabled while the selection overlaps a filter.
	 */
	private void add_filter() {
		if ((lista_filters.size() + lista_filters_used.size()) >= Variantes.getNumFilters(variante)) {
			JOptionPane.showMessageDialog(this, resourceLang.getString("dlg_channels_max_channels_message"), resourceLang.getString("dlg_channels_max_channels_title"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		byte ch = (Byte) cb_ch_in.getSelectedItem();
		lista_filters.add(new Filter(ch, ch, get_bw()));
		Collections.sort(lista_filters);
		refresh_list();
		last_ch = ch;
		cb_channel_default();
	}

	private void delete_btn_click() {
		int position = list_filters.getSelectedIndex();
		if (position >= 0) {
			lista_filters.remove(position);
			refresh_list();
		}
		check_solape();
	}

	/**
	 * Clears only this input's filters; nothing reaches config until OK is pressed.
	 */
	private void delete_all_click() {
		int resp = JOptionPane.showConfirmDialog(this, resourceLang.getString("question_delete"), resourceLang.getString("btn_delete"), JOptionPane.YES_NO_OPTION);

		if (resp == JOptionPane.YES_OPTION) {
			lista_filters.clear();
			refresh_list();
			last_ch = 0;
			cb_channel_default();
		}
	}

	/**
	 * The end of range offers the next channel only when it lies in the same band, so 12 and 60
	 * take a single channel.
	 */
	private void cb_ch_in_change() {
		byte ch = (Byte) cb_ch_in.getSelectedItem();
		model_ch_in_end.removeAllElements();
		model_ch_in_end.addElement(EMPTY_STRING);
		if (is_channel(ch + 1)) model_ch_in_end.addElement(String.valueOf(ch + 1));
		cb_ch_in_end.setSelectedIndex(0);
		check_solape();
	}

	/**
	 * Selects the first free channel above the last one added, or else the first free channel.
	 * If none is free the selection stays and is flagged.
	 */
	private void cb_channel_default() {
		Byte ch_default = null;
		for (int i = 0; i < cb_ch_in.getItemCount(); i++) {
			Byte ch = cb_ch_in.getItemAt(i);
			if (!isError_solape(ch, 0)) {
				if (ch > last_ch) {
					ch_default = ch;
					break;
				}
				if (ch_default == null) ch_default = ch;
			}
		}
		if (ch_default != null) cb_ch_in.setSelectedItem(ch_default);
		check_solape();
	}

	private void check_solape() {
		boolean error_solape = isError_solape((Byte) cb_ch_in.getSelectedItem(), get_bw());
		lbl_error_solape.setVisible(error_solape);
		btn_add.setEnabled(!error_solape);
	}

	private byte get_bw() {
		if (cb_ch_in_end.getSelectedIndex() > 0) return 1;
		return 0;
	}

	/**
	 * A channel overlaps when it lies inside some filter's span ch_out..ch_out+bw, on either
	 * input.
	 */
	private boolean isError_solape(int ch_out, int bw) {
		ArrayList<Filter> filters = new ArrayList<Filter>(lista_filters_used);
		filters.addAll(lista_filters);
		for (Filter filter : filters) {
			for (int i = 0; i <= bw; i++) {
				int ch = ch_out + i;
				if ((filter.ch_out <= ch) && (ch <= filter.ch_out + filter.bw)) return true;
			}
		}
		return false;
	}

	private boolean is_channel(int ch) {
		return (ch >= Config.CANAL_VHF_MIN && ch <= Config.CANAL_VHF_MAX) || (ch >= Config.CANAL_UHF_MIN && ch <= Config.CANAL_UHF_MAX);
	}

	/**
	 * Rows show "21" or, for bw 1, "21 - 22".
	 */
	private void refresh_list() {
		model_filters.clear();
		for (Filter filter : lista_filters) {
			if (filter.bw > 0) model_filters.addElement(filter.ch_out + " - " + (filter.ch_out + filter.bw));
			else model_filters.addElement(String.valueOf(filter.ch_out));
		}
	}

	/**
	 * This input's list in config is refilled in place, so PanelConfig sees the new contents, and
	 * the packed filter array is rebuilt from the lists.
	 */
	private void update_config_filters() {
		config.list_filters_input[input].clear();
		config.list_filters_input[input].addAll(lista_filters);
		config.fill_array_filters();
	}

}
