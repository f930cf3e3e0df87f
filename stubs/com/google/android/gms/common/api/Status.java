package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services call's status, which no registry here serves. Codes 0 and below
 * are success.
 */
public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
