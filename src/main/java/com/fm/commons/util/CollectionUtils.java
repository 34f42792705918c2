/*
 * Tests a collection for emptiness and counts null as empty.
 */
package com.fm.commons.util;

import java.util.Collection;

public class CollectionUtils {

	public static boolean isEmpty(Collection<?> s) {
		return s == null || s.isEmpty();
	}
}
