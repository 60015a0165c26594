/*
 * Answers a double click by asking the application controller to run its browser call. Mouse-down
 * and mouse-up events are received but do nothing.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

public class MouseDoubleClickListener implements MouseListener {
	private org.apache.log4j.Logger logger = Logger
			.getLogger(MouseDoubleClickListener.class);
	private StructifyController controller;

	public MouseDoubleClickListener(StructifyController controller) {
		this.controller = controller;
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		controller.browserCall();
		
	}

	@Override
	public void mouseDown(MouseEvent e) {

	}

	@Override
	public void mouseUp(MouseEvent e) {

	}
}
