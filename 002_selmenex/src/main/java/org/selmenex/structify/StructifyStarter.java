/*
 * Builds and runs the main JFace window. main picks a constructor from the arguments, and run
 * opens the window in blocking mode. createContents assembles the GUI and controller, loads the
 * configuration and may import a start image. close asks for confirmation while the undo cache
 * reports unsaved changes.
 */
package org.selmenex.structify;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.SplashWindow;
import org.selmenex.structify.gui.StructifyGui;
import org.selmenex.structify.gui.dialogs.WarningDialog;
import org.selmenex.structify.model.beans.UndoCache;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class StructifyStarter extends ApplicationWindow{

	private Logger logger = Logger.getLogger(StructifyStarter.class);
	
	final Shell shell = null;
	private DeviceData data;
	
	/**
	 * Path of an image to import once the contents exist; it stays null when the program starts
	 * without a tif or jpg argument.
	 */
	private String toOpen = null;
	
	private final static boolean SHOW_SPLASH = true;
	
	public StructifyStarter()
	{
		super(null);
		setShellStyle(SWT.BORDER | SWT.CLOSE | SWT.MAX | SWT.MIN | SWT.RESIZE);
	}
	
	public StructifyStarter(String imageToOpen)
	{
		super(null);
		
		toOpen = imageToOpen;
		
		// Differs from the default constructor only in leaving out the minimize button.
		setShellStyle(SWT.BORDER | SWT.CLOSE | SWT.MAX | SWT.RESIZE);
	}
	
	public void run()
	{	
		// Blocking open makes open() run the event loop until the window closes, so the display is
		// disposed only after that.
		setBlockOnOpen(true);
		
		open();
		if(Display.getCurrent()!= null && !Display.getCurrent().isDisposed())
		{
			Display.getCurrent().dispose();
		}
	}
	
	protected Control createContents(Composite parent)
	{
		SplashWindow splashWindow = new SplashWindow(parent.getDisplay());
		
		// get size from screen
		parent.getShell().setBounds(parent.getDisplay().getBounds());
		
		StructifyGui gui = new StructifyGui(parent);
		
		StructifyController controller = new StructifyController(gui);
		
		parent.getShell().setImage(gui.getTi_selectAll().getImage());
		parent.getShell().setText("STRUCTIFY");
	
		
		// A failing configuration load or image import is logged and reported to the logging
		// listeners, and the GUI is still returned so the window opens.
		try{
			controller.loadConfiguration();
			logger.debug("load xml file while debugging directly");
			if(this.toOpen != null)
			{
				controller.importUsingImageHandler(toOpen);
				
			}
		}catch(Exception e)
		{
			logger.error(e);
			if(controller != null)
			{
				controller.notifyLoggingListeners("unable to load configuration from config/structify_config.xml", 1);
			}
			e.printStackTrace();
		}
		
		this.getShell().redraw();
			
		return gui;
	}
	
	public static void main(String[] args) 
	{
		// Only a first argument ending in tif or jpg, in any letter case, is passed on as an image
		// to open; any other argument starts an empty window.
		if(args.length > 0 && (args[0].toLowerCase().endsWith("tif") || args[0].toLowerCase().endsWith("jpg")))
		{
			new StructifyStarter(args[0]).run();
		}else
		{
			new StructifyStarter().run();
		}
	}

	@Override
	public boolean close() {
		if(UndoCache.getInstance().isChanged())
		{
			// structure is changed but not saved -> warn
			WarningDialog dialog = new WarningDialog(getShell(), "Warning!!!", "There are unsaved changes! Really want to exit?");
			int returnCode = dialog.open();
			// A return code of 0 from the warning dialog confirms closing; any other code keeps
			// the window open.
			if(returnCode == 0)
			{
				logger.debug("closing application");
				return super.close();
			}else
			{
				logger.debug("do not close application");
				return false;
			}
		}else
		{
			return super.close();
		}
	}

}
