/*
 * Decides which StructifiedElement nodes the structure tree shows. On every call it reads a page
 * range, a set of hidden types, a label pattern and an invert flag from the controller's OCR data,
 * so changes to the filter apply at the next refresh.
 */
package org.selmenex.structify.model.providers;

import java.util.ArrayList;
import java.util.regex.PatternSyntaxException;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class StructureTreeViewerFilter extends ViewerFilter{
	
	private StructifyController controller;
	private String fromPage;
	private String toPage;
	private String labelFilter;
	private ArrayList<String> types;
	private boolean invertPages;
	
	public StructureTreeViewerFilter(StructifyController controller){
		this.controller = controller;
	}
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {		
		
		// read the current filter values
		fromPage = controller.getOCRData().getFromPageFilterValue();
		toPage = controller.getOCRData().getToPageFilterValue();
		labelFilter = controller.getOCRData().getLabelFilterText();
		types = controller.getOCRData().getSelectedFilterTypes();
		invertPages = controller.getOCRData().isInvertPageFilter();
		
		StructifiedElement struct = (StructifiedElement) element;
		
		// root elements are always displayed
		if(struct.getParent() == null){
			return true;
		}
		
		// If a bound is missing or not a number, parseInt throws and that bound lets every element
		// through.
		boolean selectByFromPage = true;
		try{
			int from = Integer.parseInt(fromPage);
			// Page index 0 passes any lower bound but is still checked against the upper one: with
			// from 3 and to 5 it is kept, since 5 >= 0.
			if(struct.getPageIndex() == 0){
				// every struct that is linked to the books toplevel
				selectByFromPage = true;
			} else {
				selectByFromPage = from <= struct.getPageIndex();
			}
		} catch (Exception ex){
			// do select
		}
		

		
		boolean selectByToPage = true;
		try{
			int to = Integer.parseInt(toPage);
			selectByToPage = to >= struct.getPageIndex();
		} catch (Exception ex){
			// do select
		}
		
		
		// Hidden types return false before the inversion below, so they stay hidden in both modes.
		boolean selectByType = !types.contains(struct.getType());	
		
		if(!selectByType){
			return false;
		}
		
		// An empty filter passes. Otherwise the label passes if the filter fully matches it as a
		// regex (lowercased or as is), if the filter is a substring of the lowercased label, or if
		// the filter is # and the label is empty. The filter is not lowercased, so chap finds
		// Chapter 2 and Chap does not.
		boolean selectByLabel = labelFilter == null 	
				|| labelFilter.length() == 0 
				|| (struct.getLabel() != null 
				&& labelFilter != null && labelFilter.length() > 0 
				&& (
				matchesLabel(struct.getLabel().toLowerCase(), labelFilter) 
				|| matchesLabel(struct.getLabel(), labelFilter) 
				|| struct.getLabel().toLowerCase().contains(labelFilter)
				|| (labelFilter.equals("#") && struct.getLabel().equals(""))
				));
		
		// inverted page filtering
		if(invertPages){
			// When inverted, elements inside the page range are hidden, and those outside it are
			// shown only if their label passes.
			if(selectByFromPage && selectByToPage){
				// tree items within page filter values should now get filtered.
				return false;
			} else if(selectByType && selectByLabel){
				// tree items that cannot get filter should get displayed
				return true;
			}
		} else {
			if(selectByFromPage && selectByToPage && selectByType && selectByLabel){
				return true;
			} else {
				return false;
			}				
		}		
		return false;
	}

	private static boolean matchesLabel(String label, String regex) {
		try {
			return label.matches(regex);
		} catch (PatternSyntaxException ex) {
			return false;
		}
	}

}
