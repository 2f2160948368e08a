package avant9;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog for choosing the channel range of one filter among channels 21 to 60; label index i
 * stands for channel i + 21. The range is edited in ch_ini and ch_fin and copied into config only
 * on OK, so Cancel or closing the window leaves config untouched.
 */
public class DialogFilter extends JDialog
{
	private static final long serialVersionUID = 1L;
	private LabelBackGround[] label_ch = new LabelBackGround[40];
	private Color uhf1_color = new Color(0xFFB000);
	private Color uhf1_color2 = new Color(0xFDCE41);
	private Color uhf2_color = new Color(0x2B57B0);
	private Color uhf3_color = new Color(0x038080);
	private Color color;
	private Color color_default = new Color(0x0); // Negro
	private Color color_ch_usado = Color.gray; // Gris
	private List<Integer> lista_ch_usados = new ArrayList<Integer>(); // Lista de canales usados por otros filtros
	private Config config;
	private int filtro; // Filtro que se está configurando
	private int canal;
	private int entrada = 1;
	
	// Canal inical y final
	private int ch_ini = 0;
	private int ch_fin = 0;

	public DialogFilter(JFrame parent,int entrada,int filter,Config cfg,ResourceBundle resourceLang)
	{
		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(DialogFilter.class.getResource("/resources/images/filtro_42.png")));
		// filter is zero-based, so index 0 is shown as "F1".
		this.setTitle("F" + (filter+1));

		this.config = cfg;
		this.filtro = filter;
		this.entrada = entrada;
		
		switch (entrada) {
			case 1: // Entrada UHF1
				color = uhf1_color;
				break;
			case 2: // Entrada UHF2
				color = uhf2_color;
				break;
			case 3: // Entrada UHF3
				color = uhf3_color;
				break;
		}

		JPanel channels_panel = new JPanel();
		channels_panel.setBackground(Colors.BACKGROUND_DEFAULT);
		channels_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(channels_panel, BorderLayout.CENTER);
		channels_panel.setLayout(new GridLayout(4, 10, 0, 0));

		// Lista de los canales usados por los otros filtros
		lista_ch_usados.clear();
		// Collects the channels of every other filter, indices 0 to 9, so config.filtro needs at
		// least 10 entries. A filter with ch_ini 0 has no channels, and one with ch_fin 0 reserves
		// only its first channel. Example: ch_ini 25 and ch_fin 27 add 25, 26 and 27.
		for (int i=0;i<10;i++)
		{
			if (i != filtro && config.filtro[i].ch_ini != 0)
			{
				canal = config.filtro[i].ch_ini;
				// Primer canal del filtro
				lista_ch_usados.add(canal);

				if (config.filtro[i].ch_fin!= 0)
				{
					while (canal != config.filtro[i].ch_fin)
					{
						canal++;
						lista_ch_usados.add(canal);
					}
				}
			}
		}

		EmptyBorder empty = new EmptyBorder(20, 20, 20, 20);
		BevelBorder bevel = new BevelBorder(BevelBorder.RAISED, null, null, null, null);
		new CompoundBorder(bevel, empty);
		for (int i = 0; i <= 39; i++) // 40 canales
		{
			label_ch[i] = LabelBackGround.newInstance(String.valueOf(i + 21)); // Canal 21+i
			
			label_ch[i].setBorder(empty);
			label_ch[i].setHorizontalAlignment(SwingConstants.CENTER);
			label_ch[i].setFont(new Font("Tahoma", Font.PLAIN, 16));
			// Channels owned by another filter are drawn marked, disabled and get no listener, so
			// they can never be picked here.
			if (lista_ch_usados.contains(i + 21)) // Canal usado por otro filtro
			{
				label_ch[i].setEntrada(-1);
				label_ch[i].setBackGroundGradient();
				label_ch[i].setEnabled(false); // Para que no se marque el margen del canal
			} else
			{
				label_ch[i].setEntrada(entrada);
				label_ch[i].addMouseListener(new ChannelListener(i));
			}
			channels_panel.add(label_ch[i]);
		}

		// Must run after the labels exist, since it paints them. The stored range must lie within
		// 21 to 60 or the label index goes out of bounds.
		ini_chs(); // Inicializar canales s/configuración

		JPanel buttons_panel = new JPanel();
		buttons_panel.setOpaque(false);
		buttons_panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		button_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				setVisible(false);
				dispose();
			}
		});

		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		button_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Channels up to 60 fit in a byte. With nothing selected both fields are 0, so the
				// filter is saved with no channels.
				config.filtro[filtro].ch_ini = (byte) ch_ini; // Salvar canal inicial
				if (ch_fin != 0)
				{
					config.filtro[filtro].ch_fin = (byte) ch_fin; // Salvar último canal
				} else // Sin canal final: el filtro tiene solo 1 canal
				{
					config.filtro[filtro].ch_fin = (byte) ch_ini;
				}
				
				setVisible(false);
				dispose();
			}
		});

		JButton button_clear = new JButton(resourceLang.getString("btn_clear"));
		button_clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clear_chs();
			}
		});
		button_clear.setFocusable(false);
		button_cancel.setFocusable(false);
		button_ok.setFocusable(false);
		buttons_panel.setLayout(new BoxLayout(buttons_panel, BoxLayout.X_AXIS));
		buttons_panel.add(button_clear);
		
		Component horizontalGlue = Box.createHorizontalGlue();
		buttons_panel.add(horizontalGlue);
		buttons_panel.add(button_cancel);
		
		Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
		buttons_panel.add(rigidArea);
		buttons_panel.add(button_ok);
		getContentPane().add(buttons_panel, BorderLayout.SOUTH);

		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setModal(true);
		this.pack();
		this.setLocationRelativeTo(parent);
		// The dialog is modal, so this call blocks until it is disposed. It comes last so the
		// dialog is fully built before it shows.
		this.setVisible(true);
	} // constructor

	// Desmarcar todos los canales
	private void clear_chs() {

		ch_ini = 0;
		ch_fin = 0;

		// Channels of other filters are skipped so they stay marked as used.
		for (int i = 0; i < 40; i++)// Para todos los canales
		{
			if (!lista_ch_usados.contains(i + 21)) {
				label_ch[i].clearBackground();

			}
		}

	}

	// Inicializar canales s/ configuración
	private void ini_chs() {
		// Canal inicial
		if (config.filtro[filtro].ch_ini != 0) {
			ch_ini = config.filtro[filtro].ch_ini;
			ch_fin = config.filtro[filtro].ch_fin;
			if (ch_fin == 0) // Sin canal final: el filtro tiene solo 1 canal
			{
				ch_fin = ch_ini;
			}

			for (int fr = ch_ini; fr <= ch_fin; fr++) {
				// Example: range 25 to 27 marks labels 4, 5 and 6.
				label_ch[fr - 21].setBackGroundGradient();
			}
		}
	}
	
	class ChannelListener implements MouseListener {
		int index;

		public ChannelListener(int index) {
			this.index = index;
		}

		@Override
		public void mouseClicked(java.awt.event.MouseEvent e) {

		}

		@Override
		public void mouseEntered(java.awt.event.MouseEvent e) {

		}

		@Override
		public void mouseExited(java.awt.event.MouseEvent e) {

		}

		@Override
		public void mousePressed(java.awt.event.MouseEvent e) {

		}

		@Override
		public void mouseReleased(java.awt.event.MouseEvent e) {
			int canal_aux = 0;
			
			// Obtener canal 21-60
			int canal = index + 21;

			if (ch_ini == 0) // Ninguno marcado
			{
				label_ch[index].setBackGroundGradient();
				// Actualizar canal inicial y final de este filtro - Solo 1 canal marcado
				ch_ini = canal;
				ch_fin = canal;
			} else if (ch_fin == ch_ini && canal == ch_ini) // Sólo hay un canal marcado y se ha vuelto a pinchar
			{
				label_ch[index].clearBackground(); // Limpiarlo (desmarcarlo)
				ch_ini = 0; // El filtro no tendrá ningún canal
				ch_fin = 0;
			} else if (canal == ch_ini) // Se ha pinchado el canal inicial
			{
				label_ch[index].clearBackground(); // Desmarcar el canal
				// The range has at least two channels here, so ch_ini + 1 never passes ch_fin.
				ch_ini = canal + 1; // Actualizar canal inicial
			} else if (canal == ch_fin) // Se ha pinchado el canal final
			{
				label_ch[index].clearBackground(); // Desmarcar
				ch_fin = canal - 1; // Actualizar canal final
			} else if (canal > ch_fin && canal < ch_ini + 7) // Canal posterior al último; no más de 7 canales
			{
				canal_aux = ch_fin;
				// Marks channels one by one and stops before the first channel used by another
				// filter, so ch_fin becomes the last free one. Example: range 30 to 31, a click on
				// 34 with 33 used marks only 32 and sets ch_fin to 32.
				for (int i = ch_fin + 1; i <= canal; i++) {
					if (!lista_ch_usados.contains(i)) {
						label_ch[i - 21].setBackGroundGradient();
						canal_aux = i;
					} else {
						ch_fin = canal_aux;
						return;
					}
				}
				ch_fin = canal_aux;
			} else if (canal < ch_ini && canal > ch_fin - 7) // Canal anterior al inicial; no más de 7 canales
			{
				canal_aux = ch_ini;
				for (int i = ch_ini - 1; i >= canal; i--) {
					if (!lista_ch_usados.contains(i)) {
						label_ch[i - 21].setBackGroundGradient();
						canal_aux = i;
					} else {
						ch_ini = canal_aux;
						return;
					}
				}
				ch_ini = canal_aux;
			}

		}
	} // class ChannelListener
}
