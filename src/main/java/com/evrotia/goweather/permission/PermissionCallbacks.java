/*
 * Declares an empty callback interface that PermissionManager's result handler accepts.
 */
package com.evrotia.goweather.permission;

public class PermissionCallbacks {
	public interface PermissionCallback { }
}
