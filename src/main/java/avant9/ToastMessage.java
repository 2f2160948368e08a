/*
 * Shows a short text notice in a borderless, transparent, always-on-top dialog. The constructor
 * wraps a label, painted with a rounded background, in a shadow panel and sizes the dialog to the
 * label. It then places the dialog centred near the bottom of the parent frame and starts a thread
 * that disposes it after the given milliseconds. The dialog is created hidden, so the caller must
 * make it visible, and the countdown already runs from construction.
 */
package avant9;


import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ToastMessage extends JDialog{
    
    /**
     * Lifetime in milliseconds, read by the disposing thread.
     */
    int miliseconds;
    
    private static int SHADOW_PADDING = 10;
    
    public ToastMessage(JFrame parent, String toastString, int time){
    
        miliseconds = time;
        
        setUndecorated(true);
        getContentPane().setLayout(new BorderLayout(0, 0));
        // A fully transparent background lets only the shadow panel and the rounded label show.
        setBackground(new Color(0, 0, 0, 0));
            
        JPanel panel_shadow = new DialogProgress.ShadowPanel();

        panel_shadow.setBorder(null);                  
        getContentPane().add(panel_shadow, BorderLayout.CENTER);

        panel_shadow.setOpaque(false);
        panel_shadow.setLayout(new BorderLayout(0, 0));
        
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel_shadow.add(panel);
        panel.setBackground(Color.DARK_GRAY);

        panel.setLayout(new BorderLayout(0, 0));

        JLabel toastLabel = new ToastLabel("");
        toastLabel.setBorder(new EmptyBorder(10, 10, 10, 10));
        toastLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        toastLabel.setHorizontalAlignment(SwingConstants.CENTER);
        toastLabel.setAlignmentX(0.5f);
        toastLabel.setText(toastString);

        toastLabel.setFont(new Font("Dialog", Font.BOLD, 13));
        toastLabel.setForeground(Color.WHITE);
        
        // Sized after text, font and border are set: the label's preferred size plus 30 px in
        // width and 40 px in height, so a 100×37 label gives a 130×77 dialog.
        setBounds(0, 0, toastLabel.getPreferredSize().width+(SHADOW_PADDING*3) , toastLabel.getPreferredSize().height+(SHADOW_PADDING*4));
        
        panel.add(toastLabel);
        
        // Rigid areas leave 10 px above and below the label and 15 px at each side for the shadow.
        Component rigidArea = Box.createRigidArea(new Dimension(SHADOW_PADDING, SHADOW_PADDING));
        panel_shadow.add(rigidArea, BorderLayout.NORTH);        
        Component rigidArea_1 = Box.createRigidArea(new Dimension(SHADOW_PADDING, SHADOW_PADDING));
        panel_shadow.add(rigidArea_1, BorderLayout.SOUTH);
        Component rigidArea_2 = Box.createRigidArea(new Dimension(SHADOW_PADDING+5, SHADOW_PADDING+5));
        panel_shadow.add(rigidArea_2, BorderLayout.WEST);
        Component rigidArea_3 = Box.createRigidArea(new Dimension(SHADOW_PADDING+5, SHADOW_PADDING+5));
        panel_shadow.add(rigidArea_3, BorderLayout.EAST);

        
        setAlwaysOnTop(true);
        
        Dimension dim =  parent.getSize();

        // Centred horizontally on the parent and 50 px above its bottom edge: an 800×600 parent at
        // (0,0) with a 130×77 dialog puts it at (335, 473).
        int y = parent.getLocation().y + dim.height - this.getSize().height - 50;
        int x = parent.getLocation().x + dim.width/2 - this.getSize().width/2 ;
        setLocation(x,y);
  
        
        setVisible(false);
        
        // Disposes the dialog after the delay whether or not it was ever shown; an interrupt skips
        // the dispose.
        new Thread(){
            @Override
            public void run(){
                try {
                    Thread.sleep(miliseconds);
                    dispose();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }           
        }.start();
        
        
    }
    

    private class ToastLabel extends JLabel{
        
        public ToastLabel(){
            super();
        }

        public ToastLabel(Icon arg0, int arg1){
            super(arg0, arg1);
        }
        
        public ToastLabel(Icon arg0){
            super(arg0);
        }
        
        public ToastLabel(String arg0, Icon arg1, int arg2){
            super(arg0,arg1,arg2);
        }
       
        public ToastLabel(String arg0, int arg1){
            super(arg0,arg1);
        }
        
        public ToastLabel(String arg0){
            super(arg0);
        }
        
        /**
         * Fills an 8 px rounded rectangle in Colors.TOAST_BACKGROUND on a copy of the graphics
         * context, then lets JLabel draw the text on top of it.
         */
        protected void paintComponent(Graphics g) {
            final Shape shape = new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setPaint(Colors.TOAST_BACKGROUND);
            g2.fill(shape);
            g2.dispose();
            super.paintComponent(g);
        }
        
    }
    
}
