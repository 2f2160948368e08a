/*
 * Lets the user toggle eight VHF channels, numbered 5 to 12, and writes the choice back into a
 * Config only when OK is pressed. The constructor copies the nonzero entries of cfg.vhf_chs into
 * lista_ch_usados, draws one label per channel (with a gradient when selected) and shows the
 * dialog modally. A mouse release on a label adds or removes its channel from the list, and Clear
 * empties the list. Cancel closes the dialog without touching the Config.
 */
package avant9;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class DialogVHF extends JDialog 
{

	private static final long serialVersionUID = 1L;
	private ResourceBundle resourceLang;
	/**
	 * The label for channel i+5 is at index i, so label_ch[0] shows 5 and label_ch[7] shows 12.
	 */
	private LabelBackGround [] label_ch=new LabelBackGround[8];
	/**
	 * Channel numbers currently selected, in the order they were chosen; OK saves this list, not
	 * the state of the labels.
	 */
	private List <Integer> lista_ch_usados = new ArrayList <Integer>();

	
	private Config config;
	/**
	 * Scratch holder shared by the constructor loop and the OK handler.
	 */
	private int canal;
	
	public DialogVHF(JFrame parent, Config cfg, ResourceBundle resourceLang) {

		super(parent);
		
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogFilter.class.getResource("/resources/images/filtro_42.png")));
		setTitle(resourceLang.getString("title_vhf"));

		config = cfg;
		this.resourceLang=resourceLang;
		
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		getContentPane().add(panel, BorderLayout.NORTH);
		panel.setLayout(new BorderLayout(0, 0));
		
		JPanel channels_panel = new JPanel();
		channels_panel.setBackground(Colors.BACKGROUND_DEFAULT);

		panel.add(channels_panel);
		channels_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		channels_panel.setLayout(new GridLayout(2, 4, 5, 5));

		JLabel lbl_just_mon = new JLabel(resourceLang.getString("txt_vhf_only_mon"));
		lbl_just_mon.setBorder(new EmptyBorder(0, 10, 10, 0));
		panel.add(lbl_just_mon, BorderLayout.SOUTH);

		//rellenar lista de canales seleccionados
		lista_ch_usados.clear();
		for (int i=0;i<8;i++)
		{
			canal=cfg.vhf_chs[i];
			// A zero entry marks an empty slot and is not added.
			if(canal!=0)
				lista_ch_usados.add(canal);
		}

		EmptyBorder empty = new EmptyBorder(20, 20, 20, 20);
		BevelBorder bevel = new BevelBorder(BevelBorder.RAISED, null, null, null, null);

		new CompoundBorder(bevel, empty);
		for (int i = 0; i <= 7; i++) {
			label_ch[i] = LabelBackGround.newInstance(String.valueOf(i+5));
			label_ch[i].setHorizontalAlignment(SwingConstants.CENTER);
			label_ch[i].setBorder(empty);
			label_ch[i].setFont(new Font("Tahoma", Font.PLAIN, 16));
			label_ch[i].setEnabled(true);
			
			label_ch[i].addMouseListener(new DialogVHF.ChannelListener(i));
			// Entrada 0 selects the VHF colour pair when setBackGroundGradient is called.
			label_ch[i].setEntrada(0);
			if (lista_ch_usados.contains(i+5))
				label_ch[i].setBackGroundGradient();
			else
				label_ch[i].clearBackground();

			channels_panel.add(label_ch[i]);

		}
		
		//PIE DE LA VENTANA
		JPanel buttons_panel = new JPanel();
		buttons_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		buttons_panel.setOpaque(false);
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		button_cancel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				setVisible(false);
				dispose();
			}
		});
		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		button_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {


				// Each channel goes back into the slot at its number minus 5. For example, a list
				// of 7 and 10 gives vhf_on 1 and vhf_chs {0,0,7,0,0,10,0,0}, while an empty list
				// gives vhf_on 0 and all zeros.
				if (lista_ch_usados.size()>0)
					config.vhf_on=1;
				else
					config.vhf_on=0;	
				//guardar en config los canales seleccionados
				for (int i=0;i<8;i++)
					config.vhf_chs[i]=0;
				for (int i=0;i<lista_ch_usados.size();i++) {		
					canal=lista_ch_usados.get(i);
					config.vhf_chs[canal-5]=(byte) canal;
				}	
				
				setVisible(false);
				dispose();			

			}
		});
		JButton button_clear = new JButton(resourceLang.getString("btn_clear"));
		button_clear.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				clear_chs();
			}
		});
		buttons_panel.setLayout(new BoxLayout(buttons_panel, BoxLayout.X_AXIS));

		buttons_panel.add(button_clear);
		Component horizontalGlue = Box.createHorizontalGlue();
		buttons_panel.add(horizontalGlue);
		buttons_panel.add(button_cancel);
		Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
		buttons_panel.add(rigidArea);
		buttons_panel.add(button_ok);

		getContentPane().add(buttons_panel, BorderLayout.SOUTH);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Being modal, setVisible below blocks the caller until Cancel, OK or the window close
		// disposes the dialog.
		this.setModal(true);
		this.pack();
		setLocationRelativeTo(parent);
		setVisible(true);

	}

	/**
	 * Clears only the list and the labels; the Config keeps its channels unless OK is pressed
	 * afterwards.
	 */
	private void clear_chs() {
		lista_ch_usados.clear();
		for (int i=0;i<8;i++)
			label_ch[i].clearBackground();	
		
	}

	class ChannelListener implements MouseListener {

		int index;

		public ChannelListener(int index) {
			this.index = index;
		}

		@Override
		public void mouseClicked(MouseEvent arg0) {		
		}

		@Override
		public void mouseEntered(MouseEvent arg0) {		
		}

		@Override
		public void mouseExited(MouseEvent arg0) {
		}


		@Override
		public void mousePressed(MouseEvent arg0) {	

		}

		/**
		 * Toggles on release rather than on click; for example, index 2 is channel 7, which is
		 * removed if already selected and added otherwise.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {	
				int canal;
	
				canal=index+5;
				if(lista_ch_usados.contains(canal))
				{
					label_ch[canal-5].clearBackground();
					// Removes by the position from indexOf, because passing the int channel
					// straight to remove would treat it as an index rather than the value.
					lista_ch_usados.remove(lista_ch_usados.indexOf(canal));
				}
				else
				{
					label_ch[canal-5].setBackGroundGradient();
					lista_ch_usados.add(canal);
				}

		}

	}

}
