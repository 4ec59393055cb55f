package com.bravalio.platform.android;

/**
 * Finds resource ids by name in a package's generated R class, for code that can't import it.
 */
public class MResources {
	/** The id of R.type.name in packageName's R, or 0 when there is none. */
	public static int getIdByName(String packageName, String type, String name) {
		try {
			Class<?> r = Class.forName(packageName + ".R$" + type);
			return r.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
