/*
 * Serializable bean describing an update check: an Upgrade payload plus two boolean flags that no
 * code here ties to each other.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

/**
 * isForce: 强制更新
 * Upgrade: 版本升级
 * needUpgrade: 是否升级
 */
public class UpdateInfo implements Serializable {
    private boolean isForce;
    private Upgrade upgrade;
    private boolean needUpgrade;

    /**
     * Uses a get prefix for the boolean, so bean introspection sees the property as isForce.
     */
    public boolean getIsForce() {
        return isForce;
    }

    public void setIsForce(boolean isForce) {
        this.isForce = isForce;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(Upgrade upgrade) {
        this.upgrade = upgrade;
    }

    public boolean getNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }
}
