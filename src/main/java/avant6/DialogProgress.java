/*
 * Shows a borderless, see-through progress window over the parent frame while the Avant object is
 * adjusting or searching. The content pane holds a ShadowPanel that stretches a shadow image
 * across the whole window. Inset inside it is a bordered panel with a title, a message label and a
 * progress bar. The title is chosen from the Avant state when the dialog is built, and
 * actualizar() updates the view as state codes arrive. The dialog is not modal and ignores close
 * requests; close() hides and disposes it and enables the parent frame again.
 */
package avant6;

import ASuite.Colors;
import ASuite.CustomProgressBarUI;


import java.awt.BorderLayout;
import java.awt.Color;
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
    private int last_estado = 0;
    private int maxProgress;
  
    @SuppressWarnings("restriction")
	public DialogProgress(JFrame parent, Avant avnt, ResourceBundle resourceLang) {
    	super(parent);
     
    	avant = avnt;
    	this.resourceLang = resourceLang;
        
    	myParent = parent;
       
        setType(Window.Type.UTILITY);
        // Undecorated must be set before the transparent background below, because a decorated
        // dialog rejects a non-opaque background colour. With alpha 0, only the painted panels
        // show.
        setUndecorated(true);
        setBackground(new Color(0, 0, 0, 0));
	    getContentPane().setPreferredSize(new Dimension(300, 150));
		
	    /** Shadow */
        getContentPane().setLayout(new BorderLayout(0, 0));
        
		panel_shadow = new ShadowPanel();
		// Non-opaque so that only the shadow image is painted. The 20/22-pixel border leaves a
		// ring of that image visible around the inner panel.
		panel_shadow.setOpaque(false);
		panel_shadow.setBorder(new EmptyBorder(20, 22, 20, 22));
		getContentPane().add(panel_shadow, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		
		panel_shadow.setLayout(new BorderLayout(0, 0));
		
		panel_shadow.add(panel, BorderLayout.CENTER);
        
		panel.setAlignmentY(0.0f);
		panel.setAlignmentX(0.0f);
		panel.setBackground(Colors.BACKGROUND_DEFAULT);
		panel.setBorder(new LineBorder(new Color(128, 128, 128)));
		panel.setLocation(this.getLocation());
		
		panel.setLayout(new BorderLayout(0, 0));
		
		lblTitle = new JLabel("TITLE");
		lblTitle.setFont(new Font("SansSerif", Font.BOLD, 13));
		lblTitle.setBorder(new EmptyBorder(10, 10, 10, 10));
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(lblTitle, BorderLayout.NORTH);
		BorderLayout borderLayout = (BorderLayout) panel.getLayout();
		borderLayout.setVgap(10); //Add vertical gap to provide padding for title
		
        lbl_message = new JLabel("");
        lbl_message.setFont(new Font("SansSerif", Font.PLAIN, 12));
        lbl_message.setVerticalAlignment(SwingConstants.TOP);
        lbl_message.setBorder(new EmptyBorder(10, 10, 10, 10));
        lbl_message.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(lbl_message, BorderLayout.CENTER);
        
        this.progressBar = new JProgressBar();
        progressBar.setPreferredSize(new Dimension(146, 10));
        progressBar.setForeground(Colors.ORANGE_DEFAULT);
        progressBar.setUI(new CustomProgressBarUI());
        progressBar.setIndeterminate(false);
        panel.add(progressBar, BorderLayout.SOUTH);
        
		// If Avant is neither adjusting nor searching, the title keeps its placeholder text until
		// actualizar() sets it.
		if (avant.isAjustando()) {
        	lblTitle.setText(resourceLang.getString("msg_adjusting"));
        }else if(avant.isBuscando()){
        	lblTitle.setText(resourceLang.getString("msg_searching"));
        }
        
        // Window close requests do nothing; only close() removes the dialog.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        
        this.pack();
        this.setVisible(true);
        setLocationRelativeTo(parent);          
    }
       
    /**
     * Only two cases act. The idle code clears the message and records idle. The rearm or
     * adjusting code shows the adjusting title and an indeterminate bar without percentage text,
     * and records REARME for both codes. Any other code changes nothing.
     */
    public void actualizar(int estado)
    {
    	
    	if (estado == Avant.ESTADO_IDLE) { 
            if (LOGGER.isLoggable(Level.INFO))
            	LOGGER.info("ESTADO_IDLE -->");
            
            last_estado = Avant.ESTADO_IDLE;
            message = "";
        }else if ((estado == Avant.ESTADO_REARME) || (estado == Avant.ESTADO_AJUSTANDO)) {
            lblTitle.setText(resourceLang.getString("msg_adjusting"));
            lbl_message.setText("");
            progressBar.setStringPainted(false);
            progressBar.setIndeterminate(true);

            if (LOGGER.isLoggable(Level.INFO))
            	LOGGER.info("ESTADO_REARME -->");
            
            last_estado = Avant.ESTADO_REARME;
       }
    }
 
    public void close(){
    	
    	// This class never disables the parent itself; the call makes sure the frame accepts input
    	// again once the dialog goes away.
    	myParent.setEnabled(true); 
    	setVisible(false);
    	dispose();
      	
    }
    
    // ================================================
  	// ----- 	INNER CLASSES
  	// ================================================
    
  	public static class ShadowPanel extends JPanel{
  	    private static final long serialVersionUID = -6187189759929027319L;

  	    /**
  	     * Loaded once when the class is initialised and shared by every ShadowPanel.
  	     */
  	    private static final ImageIcon shadowImage = new ImageIcon(DialogProgress.class.getResource("/resources/images/dialogShadow.png"));

  	    @Override
  	    protected void paintComponent(Graphics g) {
  	        super.paintComponent(g);
  	        // Drawing on a copy and disposing it leaves the passed Graphics unchanged for later
  	        // painting; the image is scaled to the panel's full current size.
  	        Graphics2D gg = (Graphics2D)g.create();
  	        gg.drawImage(shadowImage.getImage(), 0, 0, getWidth(), getHeight(), null);
  	        gg.dispose();
  	    }
  	}
  	  
}
