/*
 * Gson model of the settings answer. hot_search lists the words, and version_requirement nests the
 * minimum version and a LatestVersionBean with the newest release's logo, description and url.
 * minimum_version is a String, so comparing it with the running version needs a version-aware
 * compare: plain string order puts "1.10" before "1.9".
 */
package com.elnelin.ichong.engine.bean.other;

import java.util.List;

/**
 * App settings: the hot search words and the version rule. An update is forced when the running
 * version is below minimum_version.
 */
public class AppUpdate {

    private List<String> hot_search;
    private VersionRequirementBean version_requirement;

    public List<String> getHot_search() {
        return hot_search;
    }

    public VersionRequirementBean getVersion_requirement() {
        return version_requirement;
    }

    public static class VersionRequirementBean {
        private String minimum_version;
        private LatestVersionBean latest_version;

        public String getMinimum_version() {
            return minimum_version;
        }

        public LatestVersionBean getLatest_version() {
            return latest_version;
        }
    }

    public static class LatestVersionBean {
        private String logo;
        private String desc;
        private String url;

        public String getLogo() {
            return logo;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
