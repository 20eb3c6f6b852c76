/*
 * Replacement for the Grant permissions library (com.anthonycr.grant), which no registry serves:
 * written from the app's callers, on the platform's permission calls.
 */
package com.anthonycr.grant;

/** What to do once the asked permissions are granted, or when one is denied. */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
