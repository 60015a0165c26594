/*
 * Sorts IString objects by ascending reading order: orders 3 and 7 compare negative, so 3 comes
 * first, and Integer.compare avoids subtraction overflow.
 */
package org.selmenex.structify.model.handlers;

import java.util.Comparator;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;

public class IStringComparator implements Comparator<IString> {

	@Override
	public int compare(IString o1, IString o2) {
		return Integer.compare(o1.getReadingOrder(), o2.getReadingOrder());
	}

}
