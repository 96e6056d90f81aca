/*
 * Holds the app's custom permission name as a constant for code to reference.
 */
package com.dalronia.fscxwe;

public final class Manifest {
	
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.dalronia.fscxwe.permission.JPUSH_MESSAGE";
	}

}
