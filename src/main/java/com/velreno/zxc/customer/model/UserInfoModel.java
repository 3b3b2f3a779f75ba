package com.velreno.zxc.customer.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;

/**
 * The profile screen's model; the screen loads its data through BaseDataLoader.
 */
public class UserInfoModel extends BaseModel {
    public UserInfoModel(Context context) {
        super(context);
    }
}
