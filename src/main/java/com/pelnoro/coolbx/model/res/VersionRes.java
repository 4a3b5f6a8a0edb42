package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

/**
 * Answer of version: the newest Android release. is_force "1" means the update cannot be skipped.
 */
public class VersionRes extends CommonRes {

    private VersionData data;

    public VersionData getData() {
        return data;
    }

    public static class VersionData {
        private String version;
        private String description;
        private String is_force;
        private String download_url;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getIs_force() {
            return is_force;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
