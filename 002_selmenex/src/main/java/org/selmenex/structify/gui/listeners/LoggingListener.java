/*
 * Renders LoggingEvent messages into the controller's message area, each as a timestamp prefix
 * followed by the message text, with the message colour chosen from the event's numeric type.
 */
package org.selmenex.structify.gui.listeners;

import java.util.Date;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.events.LoggingEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class LoggingListener implements ILoggingListener {
    private Logger logger = Logger.getLogger(LoggingListener.class);
    private StructifyController controller;
    
    public LoggingListener() {
        
    }
    public LoggingListener(StructifyController controller){
        this.controller=controller;
    }

    
    public void writeLog(LoggingEvent logEvent) {
        // System colours belong to the display, so they are fetched on each call and not disposed
        // here.
        Color dateColor = Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED);
        Color logLevelColor = null;
        // TODO gui logging listener man entscheiden wann in Farbe und wann
        // extra fett
        if (logEvent.getType() == 1
                || logEvent.getType() == 0) {
            logLevelColor = Display.getDefault().getSystemColor(
                    SWT.COLOR_BLUE);
        } else if (logEvent.getType() == 3) {
            logLevelColor = Display.getDefault().getSystemColor(
                    SWT.COLOR_DARK_RED);
        } else { logLevelColor =
                Display.getDefault().getSystemColor(SWT.COLOR_CYAN); }
        
        // The date is appended first in its own colour; the message and a CRLF line end follow as
        // a second append, so each event ends its own line.
        controller.appendMessageArea(new Date()+" : ",dateColor);
        
        controller.appendMessageArea(logEvent.getLog()+ "\r\n", logLevelColor);
       
        
    }

}
