package org.selmenex.structify.gui.events;

import java.util.EventObject;

/**
 * Event carrying a log message and its type (level) to the logging listeners.
 */
public class LoggingEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private String log;
	private int type;

	public LoggingEvent(Object source, String log, int type) {
		super(source);
		this.log = log;
		this.type = type;
	}

	public String getLog() {
		return log;
	}

	public int getType() {
		return type;
	}
}
