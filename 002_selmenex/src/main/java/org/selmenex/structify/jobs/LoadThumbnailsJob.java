package org.selmenex.structify.jobs;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.eclipse.swt.graphics.Resource;

/**
 * Creates Thumbnails in Background
 *
 */
public class LoadThumbnailsJob implements Runnable 
{
	/**
	 * width of the thumbnail
	 */
	public static final int THUMBNAIL_WIDTH  = 300;
	
	/**
	 * thumbnail file extension (e.g. "jpg", "png", "gif")
	 */
	public static final String THUMBNAIL_EXTENSION = "png";
	
	
	
	private static Logger logger = Logger.getLogger(LoadThumbnailsJob.class);
	
	/**
	 * resources to dispose
	 */
	private ArrayList<Resource> toDispose;
	
	/**
	 * controler from the base part of the model (thread save access with syncExec)
	 */
	private StructifyController controller;
	private int pageCount = 0;
	
	/**
	 * Constructor
	 * 
	 * @param structify controler from the base part of the model of Structify 
	 */
	public LoadThumbnailsJob(StructifyController structify)
	{
		this.controller = structify;	
		
	}
	


	/**
	 * Static, so all instances share it; it is cleared per page and holds only the four timestamps
	 * of the latest page.
	 */
	public static ArrayList<Long> times = new ArrayList<Long>();
	/**
	 * creates the thumbnails and updates the progress bar.
	 */
	@Override
	public void run() {
		HashMap<Integer, IOCRPageData> pages = controller.getOCRData().getPageMap();
		// Taken from the page map size, while the loop bound uses getPageCount(); the final
		// progress update and pause depend on this field.
		this.pageCount = pages.size();
		
		this.toDispose = new ArrayList<Resource>();
		
		// An interrupt from a sleep in updateProgressBar ends the job through the empty
		// InterruptedException handler, with no message to the user.
		try {
			createThumbsProgressBar(controller.getOCRData().getPageCount());
			
			
			final long startTime = System.currentTimeMillis();
			// Pages are numbered from 1 to getPageCount() inclusive.
			for ( int i = 1; i <= controller.getOCRData().getPageCount(); i++)
			{
				
				// Returns without a final message, so setThumbsCreated is not called.
				if ( Thread.currentThread().isInterrupted() )
					return;
				times.clear();
				times.add(Long.valueOf(System.currentTimeMillis()));
				final IOCRPageData actPageData = controller.getOCRData().getPageData(i);
				
				times.add(Long.valueOf(System.currentTimeMillis()));
				if ( actPageData != null ) 
				{
				
					String imgPath = actPageData.getImgFileLocation();
					controller.createThumbnail(imgPath, i);
				}
				else
					informUser("missing image nr. " + i, false);
					
				times.add(Long.valueOf(System.currentTimeMillis()));
				updateProgressBar(i);
				times.add(Long.valueOf(System.currentTimeMillis()));
			}
			
			final long endTime = System.currentTimeMillis() - startTime;
			
			// Example: 2345 ms is reported as "2s 345ms".
			informUser("creating thumbnails finished. used time: " + 
					(endTime/1000) + "s " + endTime % 1000 + "ms", true);

						
		} catch ( InterruptedException e)
		{
			// the job of the document opened since makes the thumbnails
		} catch ( Exception e)
		{
			informUser("unable to create thumbniails!", false);
			logger.error(e);
			e.printStackTrace();
		}
	}

	/**
	 * creates the progress bar for the loading of the thumbnails
	 * 
	 * @param pageCount
	 */
	private void createThumbsProgressBar(int pageCount) {
		final int pageCountFinal = pageCount;
		controller.getGUI().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				controller.createThumbsProgressBar(pageCountFinal);
			}
		});	
	}

	/**
	 * updates the progress bar according to the given position
	 * 
	 * @param pos position to which set the Progress bar
	 * @throws InterruptedException
	 */
	private void updateProgressBar(int pos) throws InterruptedException {
		final int finalPosInTh = pos;
		// Refreshes only on every fifth page and on the last, so a 12-page run updates at 5, 10
		// and 12. The one-millisecond sleep is also where an interrupt is noticed.
		if ( (pos % 5) == 0 || (pos >= this.pageCount) ) 
		{
			Thread.sleep(1);
			controller.getGUI().getDisplay().syncExec(new Runnable() {
				@Override
				public void run() {
					controller.updateThumbsProgressBar(finalPosInTh);
				}
			});
		}
		
		if ( pos >= this.pageCount )
		{
			// Holds the worker 1.5 seconds after the last page, before the finished message is
			// sent.
			Thread.sleep(1500);
		}
	}
	
	/**
	 * informs the user about the state of the thumbnail creating
	 * 
	 * @param message
	 * @param created flag notifying if the loading was successful
	 */
	private void informUser(final String message, final boolean created) {
		controller.getGUI().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				// A missing page sets the flag to false, but a later successful finish sets it
				// back to true.
				controller.setThumbsCreated(created);
				if ( created )
					controller.updateThumbs();
				
				controller.notifyLoggingListeners(message, 1);
				logger.info(message);
				
			}
		});
	}
	

}
