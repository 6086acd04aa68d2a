package com.symezo.ftsskeygens.data.model;

/**
 * Body of POST getLatestVersion as Gson reads it:
 * {"data": {"apk_url": "...", "latest_version": 26}}.
 */
public class CheckVersionResponse {
    private VersionData data;

    public VersionData getData() {
        return data;
    }
}
