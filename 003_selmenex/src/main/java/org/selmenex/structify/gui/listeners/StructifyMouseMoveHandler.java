/*
 * Carries out the steps of a canvas drag between press and release, and sets cursor feedback when
 * no drag is running. Each move stores the screen position; unless shift+ctrl show the cross,
 * exactly one case runs, checked in order: spanning a rectangle, moving, resizing, panning, and
 * otherwise hit-testing corners, borders and the selected element to set flags and the cursor.
 * StructifyMouseListener sets and clears these modes on the same canvas; this handler continues
 * them, can start moving mode, and redraws the canvas on every move.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class StructifyMouseMoveHandler implements MouseMoveListener {

	private StructifyController controller;
	private StructifyCanvas canvas;
	
	public StructifyMouseMoveHandler(StructifyController controller,StructifyCanvas canvas) {
		this.controller = controller;
		this.canvas = canvas;
	}

	@Override
	public void mouseMove(MouseEvent e) {
		canvas.getGUI().getCanvas().setFocus();
		Point grabPoint = canvas.getGUI().getGrabPoint();
		Point grabMovingPoint = canvas.getGUI().getGrabMovingPoint();
		// The scaled point is used for corner and border hit tests and for resizing; the raw
		// screen point is used for moves, panning and the span rectangle.
		Point scaledMouseLocation = canvas.getGUI().getScaledMouseLocation(new Point(e.x,e.y));
		
		canvas.getGUI().setMouseScreenLocation(new Point(e.x, e.y));
		
		// toggling the mouse-cross (shift and ctrl have to be pressed)
		if((e.stateMask & SWT.SHIFT) != 0 && (e.stateMask & SWT.CTRL) != 0) {
			// The event turns the cross on; passing null turns it off as soon as either key is
			// released.
			canvas.getController().setShowCrossMode(e);
		} else {
			canvas.getController().setShowCrossMode(null);
		
			// The nested else branches make the cases exclusive, in the order span, moving,
			// resizing or panning, then hover checks.
			if(canvas.getGUI().isSpanRectMode())
				canvas.getGUI().setNewRectMovingPoint(new Point(e.x, e.y));
			else
				if(canvas.getController().isMovingMode()){
					// A move step runs only with the grab point set when moving started; the point
					// is then advanced so the next step moves from here, and mouseUp performs the
					// final step with true.
					if(grabMovingPoint!=null){
						canvas.getController().moveSelectedElements(new Point(e.x,e.y),false);
						canvas.getGUI().setGrabMovingPoint(new Point(e.x,e.y));
					}
					else{
						canvas.getController().setMovingMode(false);
					}
				}
			else
				if(canvas.getController().isResizeMode()) {
					canvas.getController().resizeSelectedElement(scaledMouseLocation,false);
				} else if(canvas.getController().isSlidingMode()){
					Point oldPan = canvas.getGUI().getOldPanPoint();
					if(grabPoint!=null){
						// Pan equals old pan plus the offset from the grab point; with grab
						// (200,150), old pan (10,20) and mouse (230,140) the pan becomes (40,10).
						canvas.getGUI().setPan(new Point(e.x-grabPoint.x+oldPan.x,e.y-grabPoint.y+oldPan.y));
					}
				}
			else{
				boolean mouseOverCorner = canvas.getGUI().isMouseOverCorner(scaledMouseLocation);
				boolean mouseOverBorder = canvas.getGUI().isMouseOverSelectedElementBorder(scaledMouseLocation);
				// Corner and border hover act only when physical representation editing is
				// allowed, and a corner takes priority over a border.
				if(mouseOverCorner && controller.isAllowPhysicalRepresentationEditing()){
					canvas.getController().setOverCorner(true);
					if(canvas.getGUI().getLastMatchedCorner()==1 || canvas.getGUI().getLastMatchedCorner()==3)
						canvas.getController().changeCursor(8);
					else if(canvas.getGUI().getLastMatchedCorner()==2 || canvas.getGUI().getLastMatchedCorner()==4)
						canvas.getController().changeCursor(6);
				} else if (mouseOverBorder && controller.isAllowPhysicalRepresentationEditing()){
					canvas.getController().setOverBorder(true);
					if(canvas.getGUI().isHorizontalBorder())
						canvas.getController().changeCursor(12);
					else
						canvas.getController().changeCursor(10);
				} else if(canvas.getController().isMouseOverSelectedElement(new Point(e.x, e.y)) && //check if a moving could start
						canvas.getGUI().getClickTimeStart() != 0 && controller.isAllowPhysicalRepresentationEditing() && System.currentTimeMillis()-canvas.getGUI().getClickTimeStart()>200){ 
						// A move starts only over the selected element, with editing allowed,
						// while a press is recorded (start time not 0) and more than 200 ms after
						// it; pressed at t=5000, a move at 5150 does nothing and one at 5250
						// starts moving mode.
						canvas.getController().setMovingMode(true);
						// The starting rectangle comes from the first element of the canvas
						// selection.
						IStructuralElement elem = canvas.getController().getSelection().get(0);
						canvas.getController().setResizeStartRect(new Rectangle(elem.getLeft(),elem.getTop(),elem.getWidth(),elem.getHeight()));
						canvas.getController().changeCursor(21);
						canvas.getGUI().setGrabMovingPoint(new Point(e.x,e.y));
				}
				
				// Flags are cleared as soon as the pointer leaves, even when editing is not
				// allowed, so a later press does not start a resize.
				if(!mouseOverCorner){
					canvas.getController().setOverCorner(false);
				}
				if(!mouseOverBorder){
					canvas.getController().setOverBorder(false);
				}
				// The default cursor is restored only when no corner or border is hovered and no
				// resize or move is running.
				if(!mouseOverCorner && !mouseOverBorder && !canvas.getController().isResizeMode() && !canvas.getController().isMovingMode()){
					canvas.getController().changeToDefaultCursor();
				}
			}
		}
		
		// The canvas is redrawn on every move, including while the cross is shown.
		canvas.getGUI().canvasRedraw();	
	}

}
