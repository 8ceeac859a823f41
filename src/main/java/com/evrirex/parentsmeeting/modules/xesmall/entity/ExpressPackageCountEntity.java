/*
 * Holds a list of package entries, each a name paired with an int count. Nothing here validates or
 * totals the counts.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

public class ExpressPackageCountEntity {

    /**
     * The setter stores the caller's list reference. It stays null until set, so callers must
     * check for null before iterating.
     */
    private List<PackageEntity> packageEntityList;

    public List<PackageEntity> getPackageEntityList() {
        return packageEntityList;
    }

    public void setPackageEntityList(List<PackageEntity> packageEntityList) {
        this.packageEntityList = packageEntityList;
    }

    public static class PackageEntity {
        private int packageCount;
        private String packageName;

        public int getPackageCount() {
            return packageCount;
        }

        public void setPackageCount(int packageCount) {
            this.packageCount = packageCount;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
