/*
 * Sorts an object array in place by recursive quicksort, ordering through an ObjectComparator, and
 * uses exchangePosition to swap two slots.
 */
package unnamed;

public final class ArraySorter {
	
	public static void quickSort(Object[] objects, ObjectComparator comparator, int left, int right) {
		int indexLow, indexHigh;

		indexLow = left;
		indexHigh = right;

		// The bounds are inclusive, for example 0 and length - 1; a range of one element or an
		// empty range returns at once.
		if (right > left) {
			Object med = objects[(left + right) / 2];
			while (indexLow <= indexHigh) {
				
				// Only a result of exactly -1 counts as less and exactly 1 as greater, so an
				// element that compares otherwise stops both scans.
				while (indexLow < right && comparator.compare(objects[indexLow], med) == -1) {
					indexLow++;
				}
				
				while (indexHigh > left && comparator.compare(objects[indexHigh], med) == 1) {
					indexHigh--;
				}

				if (indexLow <= indexHigh) {
					exchangePosition(objects, indexLow, indexHigh);
					indexLow++;
					indexHigh--;
				}
			}

			if (left < indexHigh) {
				quickSort(objects, comparator, left, indexHigh);
			}

			if (indexLow < right) {
				quickSort(objects, comparator, indexLow, right);
			}
		}
	}

	private static void exchangePosition(Object[] objects, int index1, int index2) {
		Object temp = objects[index1];
		objects[index1] = objects[index2];
		objects[index2] = temp;
	}
}
