// Stand-in for the ads SDK, which no registry here serves: only what the app calls. No ad ever fills.
package com.facebook.ads;

/** Why a load failed. */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
