/*
 * Declares an interface with no methods or constants, so any class can implement it.
 */
package org.selmenex.structify.widgets.OCRCanvas.controller;

public interface OCRCanvasControllerInterface {
}
