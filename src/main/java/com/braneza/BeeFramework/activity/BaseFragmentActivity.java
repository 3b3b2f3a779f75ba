/*
 * Gives screens built on the support FragmentActivity the same live-list registration and empty
 * loader callbacks as BaseActivity. The dialog helpers hand off to DialogHelper, so these dialogs
 * look and behave the same in both base classes. Unlike BaseActivity, it has no logout,
 * navigation, custom toast or spinner helpers.
 */
package com.braneza.BeeFramework.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.braneza.BeeFramework.model.ActivityManagerModel;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ResObj;

/**
 * FragmentActivity twin of BaseActivity with the dialog helpers its subclasses call. Live
 * instances are kept in ActivityManagerModel.liveActivityList.
 */
public class BaseFragmentActivity extends FragmentActivity implements BaseDataLoader.DataloaderCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both base classes share one list, so BaseActivity.loginOut finishes fragment screens
        // too.
        ActivityManagerModel.liveActivityList.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so a destroyed screen is not left in the static list.
        ActivityManagerModel.liveActivityList.remove(this);
        super.onDestroy();
    }

    /**
     * Empty, so subclasses override only the callbacks they need and can still call super.
     */
    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {

    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {

    }

    public void showToastDialog(String message) {
        DialogHelper.showToastDialog(this, message);
    }

    public ProgressDialog showProgressBarDialog(String title, String message) {
        return DialogHelper.showProgressBarDialog(this, title, message);
    }

    /**
     * Both buttons share listener, which tells them apart by which; confirm and cancel come before
     * message in this order.
     */
    public Dialog showYesNoDialog(boolean cancelable, String title, String confirm, String cancel,
                                  String message, DialogInterface.OnClickListener listener) {
        return DialogHelper.showYesNoDialog(this, cancelable, title, confirm, cancel, message, listener);
    }

    public Dialog showConfirmDialog(boolean cancelable, String title, String message, String confirm,
                                    DialogInterface.OnClickListener listener) {
        return DialogHelper.showConfirmDialog(this, cancelable, title, message, confirm, listener);
    }
}
