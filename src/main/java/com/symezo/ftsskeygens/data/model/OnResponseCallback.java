package com.symezo.ftsskeygens.data.model;

/**
 * Result of NetworkRepo.getVersion. The argument passed to onSuccess may be null.
 */
public interface OnResponseCallback {
    void onSuccess(CheckVersionResponse appVersionResponse);

    void onFailure(String errorMessage);

}
