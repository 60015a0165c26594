/*
 * Lets the user pick a structure description file and hands its path to the controller for
 * loading. When the structure tree already has child elements, a warning dialog must be confirmed
 * first, and declining ends the handler before any file dialog opens. The file dialogs are
 * parented to the shell captured at construction.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.dialogs.WarningDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class LoadStructDescListener implements Listener{

    private StructifyController controller;
    private Shell shell;
    private String filename;
    
    public LoadStructDescListener(StructifyController controller) {
        this.controller=controller;
        this.shell=controller.getGUI().getShell();
    }
    

    public void handleEvent(Event event) {
        WarningDialog warning=null;
        
        // warn user if structure elements are there and he wants to load a new description
        if(controller.getTreeController().getStructureTreeElementRoot().hasChilds()){
            warning=new WarningDialog(shell,"Loading new structure description types!", "If structMap-Types aren't compatible the structure tree will be corrupted! Continue?");
            warning.open();
        }
        
        // Any return code other than OK, such as cancelling or closing the warning, ends the
        // handler without touching the current description.
        if((warning != null) && (warning.getReturnCode()!=Window.OK)){
            return;
        }else{
            this.filename=createOpenFileDialog();        
            
            // FileDialog.open returns null when the user cancels; both that and an empty path skip
            // loading.
            if(!(this.filename==null || this.filename.isEmpty())){
                controller.loadDescription(filename);
            }
        }    
    }
    
    /**
     * Opens a save dialog filtered to .sav files with an all-files fallback and returns the chosen
     * path, or null if the user cancels.
     */
    public String createSaveFileDialog(String title) {    
        FileDialog dialog = new FileDialog(shell, SWT.SAVE);   
        dialog .setFilterNames(new String[] { "Structify Save (.sav)","All Files (*.*)"});   
        dialog.setFilterExtensions(new String[] {"*.sav", "*.*"});          
        dialog.setFilterPath(null);  
        dialog.setFileName("");   
        return dialog.open() ;   
    } 
    
    public String createOpenFileDialog(){
        FileDialog fileChooser=new FileDialog(shell,SWT.OPEN);
        fileChooser.setText("Open image file");
        // A single filter entry matches both .xml and .desc files, since SWT treats
        // semicolon-separated patterns within one entry as alternatives.
        fileChooser.setFilterExtensions(new String[] {"*.xml; *.desc;"});
        fileChooser.setFilterNames(new String[] {"Profile descriptions (.xml, .desc)"});     
        return fileChooser.open();
    }


}
