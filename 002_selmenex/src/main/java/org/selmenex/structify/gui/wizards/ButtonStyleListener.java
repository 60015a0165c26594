/*
 * Paint listener that restyles a button on each paint: it applies the stored background color,
 * then fills the button's bounds with a vertical gray-to-black gradient.
 */
package org.selmenex.structify.gui.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.widgets.Button;

public class ButtonStyleListener implements PaintListener
{
    private Button button;
    private String label;
    private Color systemColor;

    public ButtonStyleListener(Button button, String label, Color systemColor)
    {
        this.button = button;
        this.label = label;
        this.systemColor = systemColor;
    }

    public void paintControl(PaintEvent e)
    {
        button.setBackground(systemColor);
        
        // The gradient runs from y 0 to y 100, with both colors at alpha 230 of 255.
        Pattern pattern = new Pattern(e.gc.getDevice(), 0, 0, 0, 100, e.gc
                .getDevice().getSystemColor(SWT.COLOR_GRAY), 230, e.gc
                .getDevice().getSystemColor(SWT.COLOR_BLACK), 230);
        e.gc.setBackgroundPattern(pattern);
        e.gc.fillGradientRectangle(0, 0, button.getBounds().width, button
                .getBounds().height, true);
        // The pattern is detached from the GC before disposal; a new one is created and disposed
        // on every paint.
        e.gc.setBackgroundPattern(null);
        pattern.dispose();
    }

}
