package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for Play services' error dialogs, which no registry here serves. Codes 1 to 3 (the
 * service missing, out of date or disabled) get a plain dialog that says so; any other code gets
 * none, and the caller shows its own alert.
 */
public final class GooglePlayServicesUtil {

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode < 1 || errorCode > 3) {
            return null;
        }
        // OK only closes this dialog; the real one leads to installing or updating Play services.
        return new AlertDialog.Builder(activity)
                .setMessage("Play services are not available (error " + errorCode + ").")
                .setNeutralButton(android.R.string.ok, null)
                .create();
    }
}
