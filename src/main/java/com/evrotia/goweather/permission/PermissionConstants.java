package com.evrotia.goweather.permission;

import android.Manifest;

/**
 * The permissions requestAllPermissions asks for, in the order its result handler reads them.
 */
public class PermissionConstants {
    public static final String[] REQUEST_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
