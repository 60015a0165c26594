/*
 * Contract for receivers of LoggingEvent messages, marked with the standard EventListener type so
 * it fits listener registries.
 */
package org.selmenex.structify.gui.listeners;

import java.util.EventListener;

import org.selmenex.structify.gui.events.LoggingEvent;

public interface ILoggingListener extends EventListener{

    public abstract void writeLog(LoggingEvent logEvent);
}
