package org.selmenex.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Map.Entry;

import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;

public class MapUtils {

	/**
	 * @return the first key that is mapped to the given value, null if there is none
	 */
	public static <K, V> K getKeyByValue(Map<K, V> map, V value) {
		for (Entry<K, V> entry : map.entrySet()) {
			if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * @return a new array with the elements in reverse order
	 */
	public static String[] revertStringArray(String[] array) {
		String[] result = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			result[i] = array[array.length - 1 - i];
		}
		return result;
	}

	public static ArrayList<String> toArrayList(String[] array) {
		return new ArrayList<String>(Arrays.asList(array));
	}

	public static ArrayList<NodeDescription> wrapIntoArrayList(NodeDescription description) {
		ArrayList<NodeDescription> result = new ArrayList<NodeDescription>();
		result.add(description);
		return result;
	}
}
