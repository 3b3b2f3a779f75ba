/*
 * A chosen specification value, stored with only its id, in a column named SPECIFICATION_VALUE_id.
 */
package com.velreno.zxc.customer.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

// 选中的规格值
@Table(name = "SPECIFICATION_VALUE")
public class SPECIFICATION_VALUE extends Model {
    @Column(name = "SPECIFICATION_VALUE_id")
    public Integer id;
}
