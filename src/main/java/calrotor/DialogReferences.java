/*
 * Lets the user pick a reference number from a two-level tree and returns it, or -1 on cancel. The
 * constructor loads the variant pictures and builds the tree through createNodes: variant nodes
 * hold a picture, and reference leaves hold a number. Expanding a variant or selecting a leaf
 * shows that variant's picture, and selecting a leaf also stores its number in nuevaReferencia.
 * The cell renderer enables OK once a selected leaf is painted; OK closes and keeps the choice,
 * while Cancel or the window's close box sets -1. The UIManager.put calls change look-and-feel
 * defaults that later trees in the program also use.
 */
package calrotor;

import ASuite.Colors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DialogReferences extends JDialog {

	private static final long serialVersionUID = 1520058959069400763L;
	private static final Logger LOGGER = Logger.getLogger("ASuite");

	/**
	 * Only used to seed nuevaReferencia.
	 */
	private int referencia;
	/**
	 * The result returned by showDialog and getReferencia: the variante passed in until a leaf is
	 * selected, then that leaf's ref, or -1 after a cancel.
	 */
	private int nuevaReferencia;

	/**
	 * Hidden label that showDialog requests focus for.
	 */
	private JLabel lblDummy;
	private JLabel lblImagen;
	private ImageIcon imageBasic;
	private ImageIcon imageBasicSat;
	private ImageIcon imagePro;
	private ImageIcon imageProSat;
	private ImageIcon imageExpand;

	/**
	 * Kept as a field because the cell renderer enables it.
	 */
	private JButton button_ok;
	
	private JTree tree;
	
	
	

	/**
	 * Konstruktor
	 * @param parent
	 * @param variante
	 */
	public DialogReferences(JFrame parent, int variante, ResourceBundle resourceLang) {
		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setResizable(false);
		setTitle(resourceLang.getString("txt_select_ref"));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CalroTor.class.getResource("/resources/images/calrotor_20.png")));

		referencia = variante;
		nuevaReferencia = referencia;
		// Cambio de icono de los arboles
		UIManager.put("Tree.collapsedIcon", new ImageIcon(CalroTor.class.getResource("/resources/images/ic_expand_more_gray_36dp.png")));
		UIManager.put("Tree.expandedIcon", new ImageIcon(CalroTor.class.getResource("/resources/images/ic_expand_more_gray_36dp.png")));
		UIManager.put("Tree.selectionBorderColor", 3);
		UIManager.put("Tree.selectionBackground", 3);
		UIManager.put("Tree.paintLines", false);
		UIManager.put("Tree.rowHeight", 30);

		BufferedImage img_Basic = null;
		BufferedImage img_BasicSat = null;
		BufferedImage img_Pro = null;
		BufferedImage img_ProSat = null;
		BufferedImage img_Expand = null;
		try {
			// All four variant pictures read the same resource, scaled below to the 225x200
			// preview size shown in lblImagen.
			img_Basic = ImageIO.read(getClass().getResource("/resources/images/calrotor_5321xx.png"));
			img_BasicSat = ImageIO.read(getClass().getResource("/resources/images/calrotor_5321xx.png"));
			img_Pro = ImageIO.read(getClass().getResource("/resources/images/calrotor_5321xx.png"));
			img_ProSat = ImageIO.read(getClass().getResource("/resources/images/calrotor_5321xx.png"));
			img_Expand = ImageIO.read(getClass().getResource("/resources/images/ic_navigate_before_black_36dp.png"));
			} catch (IOException e) {
				if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("IOException: " + e.getMessage());
			}
		imageBasic = new ImageIcon(img_Basic.getScaledInstance(225, 200, Image.SCALE_SMOOTH));
		imageBasicSat = new ImageIcon(img_BasicSat.getScaledInstance(225, 200, Image.SCALE_SMOOTH));
		imagePro = new ImageIcon(img_Pro.getScaledInstance(225, 200,Image.SCALE_SMOOTH));
		imageProSat = new ImageIcon(img_ProSat.getScaledInstance(225, 200, Image.SCALE_SMOOTH));
		imageExpand = new ImageIcon(img_Expand.getScaledInstance(18, 18, Image.SCALE_SMOOTH));
		
		getContentPane().setLayout(new BorderLayout(0, 10));
		
		lblDummy = new JLabel("");
		lblDummy.setVisible(false);
		getContentPane().add(lblDummy, BorderLayout.NORTH);
		
		new ImageIcon(img_Basic.getScaledInstance(20, 14, Image.SCALE_SMOOTH));

		// Empty icons hide the default folder and leaf icons; they are set before the renderer
		// below is created, which takes its icons from these defaults.
		UIManager.put("Tree.closedIcon", new ImageIcon());
		UIManager.put("Tree.openIcon", new ImageIcon());
		UIManager.put("Tree.leafIcon", new ImageIcon());
		
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setBorder(new EmptyBorder(10, 20, 10, 10));
		getContentPane().add(panel, BorderLayout.EAST);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		JPanel panel_select = new JPanel();
		panel.add(panel_select);
		panel_select.setOpaque(false);
		panel_select.setPreferredSize(new Dimension(250, 10));
		panel_select.setLayout(new BorderLayout(0, 0));

		tree = new JTree();
		tree.setMaximumSize(new Dimension(90, 64));
		tree.setAlignmentY(Component.TOP_ALIGNMENT);
		tree.setOpaque(false);
		tree.setBorder(new EmptyBorder(20, 10, 10, 10));
		tree.setShowsRootHandles(true);
		// The "Asuite" root is hidden so the variants appear as top-level rows, with expand
		// handles from setShowsRootHandles.
		tree.setRootVisible(false);
		tree.setFont(new Font("Tahoma", Font.PLAIN, 14));
		
		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(102, 350));
		scrollPane.setBorder(null);
		scrollPane.getViewport().setBackground(Colors.BACKGROUND_DEFAULT);
		panel_select.add(scrollPane);

		// Añadir las opciones al arbol
		DefaultMutableTreeNode top = new DefaultMutableTreeNode("Asuite");
		// Must run after the images above are scaled, because each variant node keeps one of those
		// icons.
		createNodes(top);
		DefaultTreeModel treeModel = new DefaultTreeModel(top);
		tree.setModel(treeModel);
		
		
		// Leaves are drawn orange and variants black, and only a selected leaf gets the pressed
		// background. Painting a selected leaf is also what enables OK. button_ok is assigned
		// later in this constructor, but rows are rendered only once the tree is displayed, and
		// after construction nothing disables the button again.
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			private Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);
			
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
	                boolean expanded, boolean leaf, int row, boolean hasFocus) {
	            JLabel label = (JLabel) super.getTreeCellRendererComponent(
	                    tree, value, sel, expanded, leaf, row, hasFocus);
	            label.setBorder(border);
	            if (leaf) label.setForeground(Colors.ORANGE_DEFAULT);
	            else label.setForeground(Color.BLACK);
	            if (leaf && sel){
	            	label.setBackground(Colors.DIALOG_REF_PRESSED);
	            	label.setOpaque(true);
	            	button_ok.setEnabled(true);
	            } else {
	            	label.setBackground(Colors.BACKGROUND_DEFAULT);
	            	label.setOpaque(true);
	            }
	            return label;
	        }
		});

		tree.putClientProperty("JTree.lineStyle", "None");
		// Evento al expandir un nodo
		TreeWillExpandListener treeWillExpandListener = new TreeWillExpandListener() {
		    public void treeWillCollapse(TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
		    }
		    // Shows the picture of the variant about to open; below the hidden root, every
		    // non-leaf node built by createNodes carries a VarianteInfo.
		    public void treeWillExpand(TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
		        TreePath path = treeExpansionEvent.getPath();
		        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		        Object nodeInfo = node.getUserObject();
		        if (!node.isLeaf()) {
		        	VarianteInfo variante = (VarianteInfo)nodeInfo;
		        	lblImagen.setIcon(variante.icon);	
		        }
		    }
		};
		tree.addTreeWillExpandListener(treeWillExpandListener);	
		// Evento al seleccionar un item del arbol
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent arg0) {
				// Single selection makes this the only selected node; it is null when the
				// selection is cleared. Only leaves change the result: the leaf's ref becomes
				// nuevaReferencia and its parent variant's picture is shown. For example, choosing
				// REF. 532132 stores 532132 and shows imageProSat.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				if (node == null) return;
				Object nodeInfo = node.getUserObject();
				if (node.isLeaf()) {
					ReferenciaInfo info = (ReferenciaInfo)nodeInfo;
					nuevaReferencia = info.ref;
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
					if (! parentNode.isLeaf()){
						VarianteInfo varInfo = (VarianteInfo) parentNode.getUserObject();
						lblImagen.setIcon(varInfo.icon);
					}
				}
				
			}
		});
		// Evento al pulsar el ratón sobre un item del arbol
		tree.addMouseListener(new MouseAdapter()
		{
			// A click anywhere on a row toggles it, so a variant opens and closes without the
			// handle being hit.
			public void mouseClicked(MouseEvent me){
				doMouseClicked(me);
			}
		});
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		JPanel panel_info = new JPanel();
		panel.add(panel_info);
		panel_info.setOpaque(false);
		panel_info.setBorder(new EmptyBorder(5, 10, 50, 10));
		panel_info.setLayout(new BorderLayout(0, 0));
		
		lblImagen = new JLabel("");
		lblImagen.setHorizontalAlignment(SwingConstants.CENTER);
		lblImagen.setAlignmentY(Component.TOP_ALIGNMENT);
		lblImagen.setAlignmentX(Component.CENTER_ALIGNMENT);
		lblImagen.setIcon(imageBasic);
		panel_info.add(lblImagen);
		
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_buttons.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);
		
		Component glue = Box.createGlue();
		panel_buttons.add(glue);
		
		
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		panel_buttons.add(button_cancel);
		
		Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea);
		
		button_ok = new JButton(resourceLang.getString("btn_ok"));
		panel_buttons.add(button_ok);
		button_ok.addActionListener(new ActionListener() {
			// OK only hides and disposes the dialog, keeping nuevaReferencia; because the dialog
			// is modal, this lets showDialog return.
			public void actionPerformed(ActionEvent arg0) {
				setVisible(false);
	    		dispose();
			}
		});
		button_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Cancel goes through cancel_click so the result becomes -1.
				cancel_click();
			}	
		});
		// Disabled until the renderer paints a selected leaf.
		button_ok.setEnabled(false);
		// The close box is routed through cancel_click so closing the window also yields -1;
		// DO_NOTHING_ON_CLOSE below keeps Swing from hiding the dialog without that step.
		addWindowListener(new WindowAdapter() {
			  public void windowClosing(WindowEvent windowEvent) {
				  cancel_click();;
			  }
		});

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		// Modal, so setVisible(true) in showDialog blocks until OK, Cancel or the close box hides
		// the dialog.
		setModal(true);

		pack();
		setLocationRelativeTo(parent);
		// Built hidden; showDialog is what displays it.
		setVisible(false);
	}
	
	/**
	 * Obtener la Referencia seleccionada
	 * @return referencia seleccionada ó -1 si se ha cancelado
	 */
	public int getReferencia(){
		return nuevaReferencia;
	}
	
	/**
	 * Mostrar el diálogo de selección de referencia
	 * @return Referencia seleccionada
	 */
	public int showDialog(){
		// Blocks here because the dialog is modal; by the time the value is returned, the dialog
		// has been disposed by OK or cancel_click, so the value is the final choice.
		setVisible(true);
		lblDummy.requestFocus();
		return nuevaReferencia;
	}
	/**
	 * Pulsación del botón cancelar
	 */
	public void cancel_click(){
		// -1 marks a cancellation for callers of showDialog and getReferencia.
		nuevaReferencia = -1;
		setVisible(false);
		dispose();

		
	}
	
	/**
	 * Evento al hacer click sobre un item del arbol
	 */
	private void doMouseClicked(MouseEvent me){
		// Does nothing while no node is selected; otherwise it toggles the row under the pointer,
		// so a collapsed variant row expands and an expanded one collapses.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if (node == null) return;
		if (tree.isCollapsed(tree.getRowForLocation(me.getX(), me.getY()))){
			tree.expandRow(tree.getRowForLocation(me.getX(), me.getY()));
		} else {
			tree.collapseRow(tree.getRowForLocation(me.getX(), me.getY()));
		}

	}
	/**
	 * Expandir todos los nodos del arbol
	 * @param tree arbol a expandir
	 * @param startingIndex
	 * @param rowCount
	 */
	private void expandAllNodes(JTree tree, int startingIndex, int rowCount){
		// Expanding rows inserts their children as new rows, so after each pass the method
		// recurses over the range from the old row count to the new one. It stops once a pass adds
		// no rows, which happens when only leaves are left to expand.
		for(int i=startingIndex;i<rowCount;++i){
			tree.expandRow(i);
		}
		if(tree.getRowCount()!=rowCount){
			expandAllNodes(tree,rowCount,tree.getRowCount());
		}
	}
	
	/**
	 * Crear los nodos del arbol de referencias
	 * @param top Nodo raíz del arbol
	 */
	private void createNodes(DefaultMutableTreeNode top) {
		
		// Builds five variant nodes under top, each with its reference leaves; the last two
		// variants hold two leaves each. The last variant has a fixed name and reuses the basic
		// picture. Row text comes from the user objects' toString, so a leaf reads "REF. 532101".
		DefaultMutableTreeNode variante = null;
		DefaultMutableTreeNode referencia = null;

		variante = new DefaultMutableTreeNode(new VarianteInfo(Variantes.getVarName(532101), imageBasic));
		top.add(variante);
		referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532101));
		variante.add(referencia);

		variante = new DefaultMutableTreeNode(new VarianteInfo(Variantes.getVarName(532111), imageBasicSat));
		top.add(variante);
		referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532111));
		variante.add(referencia);

		variante = new DefaultMutableTreeNode(new VarianteInfo(Variantes.getVarName(532121), imagePro));
		top.add(variante);
		referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532121));
		variante.add(referencia);

		variante = new DefaultMutableTreeNode(new VarianteInfo(Variantes.getVarName(532131), imageProSat));
		top.add(variante);
		referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532131));
		variante.add(referencia);
		referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532132));
		variante.add(referencia);
		
		variante = new DefaultMutableTreeNode(new VarianteInfo("(Americas Edition)", imageBasic));
		top.add(variante);
		referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532180));
		variante.add(referencia);
		referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532181));
		variante.add(referencia);

	}

	/**
	 * Clase para los nodos de las variantes
	 */
	private class VarianteInfo {
		/**
		 * The picture shown in lblImagen when this variant is expanded or one of its leaves is
		 * selected.
		 */
		String name;
		ImageIcon icon;
		public VarianteInfo(String name, ImageIcon icon) {
        	this.name = name;
        	this.icon = icon;
    	}
    	/**
    	 * Used by the tree as the row label: "Avant X  " followed by the name.
    	 */
    	public String toString() {
        	return "Avant X  " + name;
    	}
	}

	/**
	 * Clase para los nodos de las referencias
	 */
	private class ReferenciaInfo {
		/**
		 * Copied into nuevaReferencia when this leaf is selected.
		 */
		int ref;
		public ReferenciaInfo(int referencia) {
        	ref = referencia;
    	}
    	public String toString() {
        	// Row label; only 532132 gets the suffix, giving "REF. 532132 (SPECIAL)".
        	String ref_string = "REF. " + String.valueOf(ref);
        	if (ref == 532132) ref_string += " (SPECIAL)";
			return ref_string;
    	}
	}

	
}
