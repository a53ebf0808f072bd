package com.quarafen.pcgeneration;

/**
 * Stores the permission constants referenced in our AndroidManifest.xml so
 * that an inavlid permission constant string will cause a
 * compilation-time error.
 */
public final class Manifest {
	/**
	 * Constants of this nested class must match the permission names declared in the manifest, or
	 * lookups by them fail.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE = "com.quarafen.pcgeneration.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.quarafen.pcgeneration.permission.MAPS_RECEIVE";
	}
}
