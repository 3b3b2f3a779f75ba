/*
 * Serializable area record with an id, short and full names and its position in the area tree,
 * read through getters only.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

/**
 * name: 名称
 * fullName: 全称
 * treePath: 树路径
 */
public class Area implements Serializable {
    /**
     * A fixed version keeps serialized areas readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String fullName;
    private String treePath;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getTreePath() {
        return treePath;
    }
}
