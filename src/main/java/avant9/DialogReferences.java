/*
 * Shows a modal picker with a two-level tree in which variant nodes hold one or two reference
 * leaves, with a preview image beside it. Selecting a leaf stores its number in `nuevaReferencia`
 * and shows the parent variant's image. Expanding a variant also shows that variant's image. OK
 * closes the dialog and keeps the choice, while Cancel or closing the window puts back the
 * starting value. The constructor builds the dialog hidden, and `showDialog` shows it and returns
 * the result once the modal wait ends. The `UIManager.put` calls change look-and-feel defaults for
 * the whole application, so any tree whose UI is installed later also picks them up.
 */
package avant9;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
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


	/**
	 * Starting value, copied back into `nuevaReferencia` by Cancel or a window close.
	 */
	private int referencia;
	/**
	 * Current choice, updated on every leaf selection and returned by `getReferencia` and
	 * `showDialog`.
	 */
	private int nuevaReferencia;

	private JLabel lblDummy;

	private HashMap<String, Integer> mapNameRef;
	private ArrayList<String> lista_referencias;

    private JList<Object> list;
    /**
     * Preview label beside the tree, showing the icon of the last selected or expanded variant.
     */
    private JLabel lblImagen;
    private ImageIcon imageBasic;
    private ImageIcon imageBasicSat;
    private ImageIcon imagePro;
    private ImageIcon imageProSat;
    private ImageIcon imageExpand;

    // Buttons
   	private JButton button_ok;

    private JTree tree;

	/**
	 * Dialog
	 * @param variante Referencia inicial
	 */
	public DialogReferences(final JFrame parent, int variante, ResourceBundle resourceLang) {

		super(parent);

		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setResizable(false);
		setTitle(resourceLang.getString("txt_select_ref"));
		setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(Avant9.class.getResource("/resources/images/avant9_20.png")));

		// Both start equal, so closing without a selection returns the value passed in.
		referencia = nuevaReferencia = variante;

		// Personalizo los iconos
		UIManager.put("Tree.collapsedIcon",new ImageIcon(Avant9.class.getResource("/resources/images/ic_expand_more_gray_36dp.png")));
		UIManager.put("Tree.expandedIcon", new ImageIcon(Avant9.class.getResource("/resources/images/ic_expand_more_gray_36dp.png")));
		UIManager.put("Tree.selectionBorderColor",3);
		UIManager.put("Tree.selectionBackground",3);
		UIManager.put("Tree.paintLines", false);

		UIManager.put("Tree.rowHeight",30);
			
	    BufferedImage img_Basic = null;
	    BufferedImage img_BasicSat = null;
	    BufferedImage img_Pro = null;
	    BufferedImage img_ProSat = null;
	    BufferedImage img_Expand = null;
		try {
		    img_Basic = ImageIO.read(getClass().getResource("/resources/images/avant9_532001.png"));
		    img_BasicSat = ImageIO.read(getClass().getResource("/resources/images/avant9_532011.png"));
		    img_Pro = ImageIO.read(getClass().getResource("/resources/images/avant9_532021.png"));
		    img_ProSat = ImageIO.read(getClass().getResource("/resources/images/avant9_532031.png"));
			img_Expand = ImageIO.read(getClass().getResource("/resources/images/ic_navigate_before_black_36dp.png"));
		} catch (IOException e) {}

	    // Previews are scaled to 225×200, and the expand icon below to 18×18.
	    imageBasic = new ImageIcon(img_Basic.getScaledInstance(225, 200, Image.SCALE_SMOOTH));
	    imageBasicSat = new ImageIcon(img_BasicSat.getScaledInstance(225, 200, Image.SCALE_SMOOTH));
	    imagePro = new ImageIcon(img_Pro.getScaledInstance(225, 200, Image.SCALE_SMOOTH));
	    imageProSat = new ImageIcon(img_ProSat.getScaledInstance(225, 200, Image.SCALE_SMOOTH));
	    imageExpand = new ImageIcon(img_Expand.getScaledInstance(18, 18, Image.SCALE_SMOOTH));

		getContentPane().setLayout(new BorderLayout(0, 10));

		// Etiqueta oculta que toma el foco al mostrar el diálogo
		lblDummy = new JLabel("");
		lblDummy.setVisible(false);
		getContentPane().add(lblDummy, BorderLayout.NORTH);

		// Sin iconos en los nodos del árbol
		new ImageIcon(img_Basic.getScaledInstance(20, 14, Image.SCALE_SMOOTH));
		// Set before the tree and its renderer are created further down, so that both read these
		// empty node icons when they are built.
		UIManager.put("Tree.closedIcon", new ImageIcon());
		UIManager.put("Tree.openIcon", new ImageIcon());
		UIManager.put("Tree.leafIcon", new ImageIcon());

		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setBorder(new EmptyBorder(10, 20, 10, 10));
		getContentPane().add(panel, BorderLayout.EAST);
		// Zero rows with two columns lays the tree panel and the image panel side by side.
		panel.setLayout(new GridLayout(0, 2, 0, 0));

		JPanel panel_select = new JPanel();
		panel.add(panel_select);

		panel_select.setOpaque(false);
		panel_select.setPreferredSize(new Dimension(150, 10));

		panel_select.setLayout(new BorderLayout(0, 0));

		// The root is hidden by `setRootVisible(false)`, and `setShowsRootHandles(true)` still
		// gives variants their expand handles. `createNodes` runs only after the icons above
		// exist, because each `VarianteInfo` keeps the icon value it is given.
		DefaultMutableTreeNode top = new DefaultMutableTreeNode("Asuite");
		tree = new JTree();
	    tree.setAlignmentY(Component.TOP_ALIGNMENT);
	    tree.setOpaque(false);
	    tree.setBorder(new EmptyBorder(20, 10, 10, 10));
	    tree.setShowsRootHandles(true);
	    tree.setRootVisible(false);
	    tree.setFont(new Font("Tahoma", Font.PLAIN, 14));
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setBorder(null);
        scrollPane.getViewport().setBackground(Colors.BACKGROUND_DEFAULT);
		
		panel_select.add(scrollPane);

		// Creamos los nodos
	    createNodes(top);

	    // Cargamos los nodos en el árbol
		tree.setModel(new DefaultTreeModel(top));

		// Renderer de las celdas del árbol
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
	          private Border border = BorderFactory.createEmptyBorder(10,10,10,10);
	          // Leaves are drawn orange and variants black. A selected leaf gets the pressed
	          // background.
	          public Component getTreeCellRendererComponent(JTree tree, Object value,
	                   boolean sel, boolean expanded, boolean leaf, int row,
	                   boolean hasFocus) {

	             JLabel label = (JLabel)super.getTreeCellRendererComponent(
	                  tree, value, sel, expanded, leaf, row, hasFocus);
	             label.setBorder(border);

		         // Las referencias en naranja, las variantes en negro
		         if (leaf) {
		         	 label.setForeground(Colors.ORANGE_DEFAULT);
		         } else {
		         	 label.setForeground(Color.BLACK);
		         }

		         if (leaf && sel) {
		         	 label.setBackground(Colors.DIALOG_REF_PRESSED);
		         	 label.setOpaque(true);
		         	 // This is the only place OK is enabled, so it becomes usable once a selected
		         	 // leaf has been painted.
		         	 button_ok.setEnabled(true);
		         } else {
		         	 label.setBackground(Colors.BACKGROUND_DEFAULT);
		         	 // Opacity is set on both branches because the renderer label is reused for
		         	 // every row.
		         	 label.setOpaque(true);
		         }

	             return label;
	          }
	       });
		tree.putClientProperty("JTree.lineStyle", "None");
		
        TreeWillExpandListener treeWillExpandListener = new TreeWillExpandListener() {
            @Override
            public void treeWillCollapse(TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
            }

            @Override
            public void treeWillExpand(TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
                // Obtenemos la fila-ruta que se expande en el JTree
                TreePath path = treeExpansionEvent.getPath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            	Object nodeInfo = node.getUserObject();
            	// Non-leaf nodes built by `createNodes` under the root hold a `VarianteInfo`,
            	// which is why the cast works.
            	if (!node.isLeaf()) {
                	VarianteInfo variante = (VarianteInfo) nodeInfo;
                	lblImagen.setIcon(variante.icon);
                }
            }
        };
        

        // Añadimos el listener al JTree
        tree.addTreeWillExpandListener(treeWillExpandListener);		

		// Evento de selección
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Obtenemos la fila-ruta seleccionada en el JTree
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		        // Null when the selection has been cleared.
		        if (node == null) return;
		        // Obtenemos el objeto, nuestro modelo
		        Object nodeInfo = node.getUserObject();
		        if (node.isLeaf()) {
		            ReferenciaInfo info = (ReferenciaInfo) nodeInfo;
					// Changes the result immediately, before OK is pressed. Cancel undoes the
					// change through `referencia`.
					nuevaReferencia = info.ref;
					// Obtenemos el padre
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
			        if (!parentNode.isLeaf()) {
						VarianteInfo varInfo = (VarianteInfo) parentNode.getUserObject();
						lblImagen.setIcon(varInfo.icon);
					}
		        }
		    }
		});

		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me) {
				doMouseClicked(me);
			}
		});


		// Single selection makes `getLastSelectedPathComponent` the only selected node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    
		JPanel panel_info = new JPanel();
		panel.add(panel_info);
 		panel_info.setOpaque(false);
		panel_info.setBorder(new EmptyBorder(5, 10, 50, 10));
		panel_info.setLayout(new BorderLayout(0, 0));

		lblImagen = new JLabel("");
		lblImagen.setAlignmentY(Component.TOP_ALIGNMENT);
		lblImagen.setAlignmentX(Component.CENTER_ALIGNMENT);
		// The Basic preview is shown until a variant is expanded or a leaf is selected.
		lblImagen.setIcon(imageBasic);
		panel_info.add(lblImagen);

	    // Container buttons -- 
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
	    panel_buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
	    panel_buttons.setAlignmentY(Component.BOTTOM_ALIGNMENT);

	    panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));
	    getContentPane().add(panel_buttons, BorderLayout.SOUTH);
	       
	       // Glue takes up the free width, which pushes Cancel and OK to the right edge.
	       Component glue = Box.createGlue();
	       panel_buttons.add(glue);

	    // Button CANCEL 
		final JButton button_cancel = new JButton(resourceLang.getString("btn_cancel")); 
	    panel_buttons.add(button_cancel);

	       Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
	       panel_buttons.add(rigidArea);
	       
	    // Button OK 
	    button_ok = new JButton(resourceLang.getString("btn_ok"));
       	panel_buttons.add(button_ok);
       	button_ok.addActionListener(new ActionListener() {
       		// Closes without touching `nuevaReferencia`, so the last selected leaf is kept.
       		public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});

       	// Cancelar restaura la referencia inicial
       	button_cancel.addActionListener(new ActionListener() {
       		public void actionPerformed(ActionEvent e) {
				nuevaReferencia = referencia;
				setVisible(false);
				dispose();
			}
		});

       	// Starts disabled until the renderer paints a selected leaf.
       	button_ok.setEnabled(false);
        // Closing the window behaves like Cancel, together with `DO_NOTHING_ON_CLOSE` below.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent windowEvent) {
				nuevaReferencia = referencia;
				setVisible(false);
				dispose();
            }
        });

       	// closing is handled by the window listener
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);


        // set modal and size
        setModal(true);
        pack();
        setLocationRelativeTo(parent);
 		// The dialog stays hidden after construction, and `showDialog` is what shows it.
 		setVisible(false);
	}
	
	/**
	 * Obtiene la referencia de la variante seleccionada
	 * @return Referencia de la variante
	 */
	public int getReferencia() {
		return nuevaReferencia;
	}
	
	/**
	 * Punto de entrada al diálogo
	 * @return Referencia seleccionada
	 */
	public int showDialog() {
		// Because the dialog is modal, this call blocks until OK, Cancel or a window close
		// disposes the dialog.
		setVisible(true);
		// Tomamos el foco para que no se seleccione el primer item
		lblDummy.requestFocus();
		// Read after the modal wait ends, so the value already reflects OK or Cancel.
		return nuevaReferencia;
	}
	
    /**
     * Does nothing unless some node is selected. It then toggles the row under the click point,
     * expanding it if it is collapsed and collapsing it otherwise.
     */
    private void doMouseClicked(MouseEvent me) {
		// Obtenemos la fila-ruta seleccionada en el JTree
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node == null) return;

        // Obtenemos la fila-ruta por las coordenadas x,y del evento
        if (tree.isCollapsed(tree.getRowForLocation(me.getX(), me.getY())))
        	tree.expandRow(tree.getRowForLocation(me.getX(), me.getY()));
        else
        	tree.collapseRow(tree.getRowForLocation(me.getX(), me.getY()));
    }

    /**
     * Expanding a row inserts its children below it, so the row count grows. After one pass over
     * the rows from `startingIndex` up to `rowCount`, the method calls itself on the newly added
     * tail. For example, 4 collapsed variants cover rows 0 to 3; the pass leaves 6 rows, so it
     * recurses over rows 4 and 5 until the count stops changing.
     */
    private void expandAllNodes(JTree tree, int startingIndex, int rowCount){
        for(int i=startingIndex;i<rowCount;++i){
            tree.expandRow(i);
        }

        if(tree.getRowCount()!=rowCount){
          expandAllNodes(tree, rowCount, tree.getRowCount());
        }
      }

	/**
	 * Builds four variant nodes, each with one leaf except the third, which has two, giving five
	 * selectable references in all.
	 */
	private void createNodes(DefaultMutableTreeNode top) {
	    DefaultMutableTreeNode variante = null;
	    DefaultMutableTreeNode referencia = null;

        variante = new DefaultMutableTreeNode(new VarianteInfo(Variantes.getName(532001), imageBasic));
        top.add(variante);
        referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532001));
        variante.add(referencia);

        variante = new DefaultMutableTreeNode(new VarianteInfo(Variantes.getName(532011), imageBasicSat));
        top.add(variante);
        referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532011));
        variante.add(referencia);

	    variante = new DefaultMutableTreeNode(new VarianteInfo(Variantes.getName(532021), imagePro));
	    top.add(variante);
        referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532021));
        variante.add(referencia);
        referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532022));
        variante.add(referencia);

        variante = new DefaultMutableTreeNode(new VarianteInfo(Variantes.getName(532031), imageProSat));
        top.add(variante);
        referencia = new DefaultMutableTreeNode(new ReferenciaInfo(532031));
        variante.add(referencia);
    }


    /**
     * `toString` supplies the text the tree shows for a variant node, and `icon` is the preview
     * that selection or expansion shows.
     */
    private class VarianteInfo {
       String name;
       ImageIcon icon;
       public VarianteInfo(String name, ImageIcon icon) {
           this.name = name;
           this.icon = icon;
       }
                
       public String toString() {
    	   return "AVANT9 " + name;
       	}
    }
   
    /**
     * `toString` supplies the leaf text, and `ref` is the value copied into `nuevaReferencia` on
     * selection.
     */
    private class ReferenciaInfo {
        int ref;
        public ReferenciaInfo(int referencia) {
            ref = referencia;
        }

        public String toString() {
     	   return "REF. " + String.valueOf(ref);
        }
     }


}
