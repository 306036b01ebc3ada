/*
 * A Swing panel holding a label, a 23-column text field and a browse button. Clicking the button
 * opens a file chooser and writes the chosen path into the text field. The listener, getFileName
 * and setFileName all reach the field as child index 1. The constructor must therefore add the
 * components in the order label, field, button.
 */
package com.valvalio.utilcomponent.msgs.converters.tool;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FoldSelPanel extends JPanel
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the panel itself, not the field, and finds the field through the panel's child list.
	 */
	private class clickAction implements ActionListener
    {
        private Component cmpt;
        private boolean isfold;
        
        clickAction(Component c,boolean isFolder)
        {
            cmpt = c;
            isfold=isFolder;
        }
        @Override
        public void actionPerformed(ActionEvent event)
        {
            JFileChooser chooser = new JFileChooser();
            // true allows only directories to be chosen; false allows files or directories.
            if(isfold){
            	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }
            else
            {
            	chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            }
            // The chooser opens in the process's working directory.
            chooser.setCurrentDirectory(new File("."));
                int ret = chooser.showOpenDialog(cmpt);
                // Cancelling or closing the dialog leaves the text unchanged.
                if(ret == JFileChooser.APPROVE_OPTION)
                {
                    JPanel jp = (JPanel)cmpt;
                
                    JTextField jtf = (JTextField)jp.getComponent(1);
                    
                    jtf.setText(chooser.getSelectedFile().getPath());
                }
        }
    }

    public FoldSelPanel(String labelText,boolean isfolder)
    {
    	JLabel label = new JLabel(labelText);
        JTextField fileText = new JTextField(23);
        JButton chooseButton = new JButton("浏览");
        chooseButton.setSize(15,15);
       
        add(label);
        add(fileText);
        add(chooseButton);
        
        clickAction ca = new clickAction(this,isfolder);
        //add listener
        chooseButton.addActionListener(ca);
    }

    public String getFileName(){
    	JTextField jtf = (JTextField) this.getComponent(1);
    	// Every call also prints the current text to standard output.
    	System.out.println("folder txt======="+jtf.getText());
    	return jtf.getText();
    }
    public void setFileName(String fileName){
    JTextField jtf = (JTextField) this.getComponent(1);
	    
	    jtf.setText(fileName);
  }
    
}
