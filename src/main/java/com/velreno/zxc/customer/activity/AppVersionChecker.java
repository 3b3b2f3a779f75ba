/*
 * Asks the server whether a newer app version exists, shows an update dialog on the hosting
 * activity, and downloads the package when the user accepts. execute sends the version code
 * through BaseDataLoader. loadComplete stores the message, download path and force flag in fields
 * and opens the dialog. onClick, registered as the dialog listener, runs the download on a small
 * thread pool. msg, apkUrl and forceUpdate are set only in loadComplete, so a check must have
 * completed before showUpdateDialog or a click can use them. Download progress, completion and
 * failure reach OnApkLoadListener through runOnUiThread.
 */
package com.velreno.zxc.customer.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.BeeFrameworkConst;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.activity.BaseFragmentActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UpdateInfo;
import com.velreno.zxc.customer.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppVersionChecker implements BaseDataLoader.DataloaderCallback, DialogInterface.OnClickListener {
    /**
     * Receives the outcome of a check or a download. The url passed is the download path from the
     * server, except in the no-update case, where it is the check request's url.
     */
    public interface OnApkLoadListener {

        //下载出错
        public void apkLoadFail(String url, int resultCode, String msg);

        //下载中
        public void apkLoading(String url, long total, long complete);

        //下载完成
        public void apkLoadComplete(String url, File file);
    }

    /**
     * Result code for a non-200 download response and also for any exception during the download;
     * only the message text tells the two apart.
     */
    public static final int RESULT_CODE_SERVER_ERROR = -1;

    /**
     * Result code sent when the server reports that no upgrade is needed; it arrives through
     * apkLoadFail even though nothing failed.
     */
    public static final int NO_VALID_UPDATE = -2;

    private Context mContext;
    private BaseDataLoader updateLoader;

    /**
     * Only controls the already-latest dialog; the listener still receives NO_VALID_UPDATE when
     * this is false.
     */
    private boolean showDialogForNoUpdate = true;
    /**
     * Force flag from the last server response, read by onClick after the dialog is answered.
     */
    private boolean forceUpdate = false;

    private String apkUrl;

    /**
     * Two worker threads run downloads off the UI thread; cancel shuts this pool down.
     */
    private ExecutorService downloadService;

    /**
     * Upgrade text from the last response, kept so showUpdateDialog can show it again.
     */
    private String msg;

    private OnApkLoadListener onApkLoadListener;

    /**
     * Keeps showDialogForNoUpdate at its default of true.
     */
    public AppVersionChecker(Context context) {
        mContext = context;
        this.updateLoader = new BaseDataLoader(this, mContext);
        downloadService = Executors.newFixedThreadPool(2);
    }

    public AppVersionChecker(Context context, boolean showDialog) {
        mContext = context;
        this.updateLoader = new BaseDataLoader(this, mContext);
        downloadService = Executors.newFixedThreadPool(2);
        this.showDialogForNoUpdate = showDialog;
    }

    /**
     * The listener is stored before the request so that loadComplete can report to it; versionCode
     * goes to the server as the only parameter.
     */
    public void execute(String versionCode, OnApkLoadListener onApkLoadListener) {
        this.onApkLoadListener = onApkLoadListener;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("versionCode", versionCode);
        updateLoader.load(1, true, true, HttpTagDispatch.HttpTag.UPDATE_CHECK, "config/android/upgrade.jhtml", params);
    }

    /**
     * A forced update gets a single-button confirm dialog and an optional one gets a yes/no
     * dialog; both register this object as the click listener. A context that is neither activity
     * type gets no dialog, so the download path is never reached.
     */
    private void update(boolean isForce, String msg) {
        if (isForce) {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showConfirmDialog(false, "更新", msg, "点击更新", this);
            }
            if (mContext instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) mContext).showConfirmDialog(false, "更新", msg, "点击更新", this);
            }
        } else {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showYesNoDialog(true, "更新", "好", "不想更新", msg, this);
            }
            if (mContext instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) mContext).showYesNoDialog(true, "更新", "好", "不想更新", msg, this);
            }
        }
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        // Only an UpdateInfo result is acted on; the tag is not checked, and any other data type
        // is ignored without a callback.
        if (result.getData() instanceof UpdateInfo) {
            UpdateInfo ui = (UpdateInfo) result.getData();
            if (ui.getNeedUpgrade()) {
                // Without upgrade details, msg and apkUrl keep their earlier values, which are
                // null on a first check.
                if (ui.getUpgrade() != null) {
                    msg = ui.getUpgrade().getContent();
                    apkUrl = ui.getUpgrade().getPath();
                }
                // Stored before the dialog opens so that onClick sees this response's flag.
                forceUpdate = ui.getIsForce();
                update(ui.getIsForce(), msg);
            } else {
                if (mContext instanceof BaseActivity && showDialogForNoUpdate) {
                    ((BaseActivity) mContext).showConfirmDialog(false, "更新", "当前已经是最新版本", "确定", null);
                }
                if (mContext instanceof BaseFragmentActivity && showDialogForNoUpdate) {
                    ((BaseFragmentActivity) mContext).showConfirmDialog(false, "更新", "当前已经是最新版本", "确定", null);
                }
                // The listener hears of the no-update case whether or not a dialog was shown.
                if (null != onApkLoadListener) {
                    onApkLoadListener.apkLoadFail(url, NO_VALID_UPDATE, mContext.getString(R.string.curr_version_is_latest));
                }
            }
        }
    }

    /**
     * A failed check request produces no dialog and no listener callback.
     */
    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
    }

    /**
     * Handles clicks from both update dialogs; the already-latest dialog passes a null listener
     * and never reaches here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only the positive button starts a download; any other button just dismisses the dialog.
        if (which == dialog.BUTTON_POSITIVE) {
            downloadService.execute(new Runnable() {
                @Override
                public void run() {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(apkUrl);
                    HttpResponse response;
                    try {
                        response = client.execute(get);
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            // An Apache entity reports a negative length when the server sends
                            // none, and this value goes unchanged to apkLoading as the total.
                            final long totalSize = response.getEntity().getContentLength();
                            InputStream is = response.getEntity().getContent();
                            // With a 20 KB buffer, a 50,000-byte package arrives in chunks of at
                            // most 20,480 bytes, for example 20,480, 20,480 and 9,040. That gives
                            // progress calls with 20,480, 40,960 and 50,000 complete.
                            final byte[] buffer = new byte[1024 * 20];
                            int count = 0;
                            int completeSize = 0;
                            final File file = new File(getSavePath());
                            // An older package at the same path is removed before the directory
                            // and file are created anew.
                            if (file.exists()) {
                                file.delete();
                            }
                            FileUtil.makeDIRAndCreateFile(getSavePath());
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                            while ((count = is.read(buffer)) > 0) {
                                completeSize += count;
                                // Copied into a final local on each pass, so every posted progress
                                // runnable reports the size at its own chunk, not a later one.
                                final long finishedSize = completeSize;
                                bos.write(buffer, 0, count);
                                BeeFrameworkApp.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != onApkLoadListener) {
                                            onApkLoadListener.apkLoading(apkUrl, totalSize, finishedSize);
                                        }
                                    }
                                });
                            }
                            // The output is flushed and closed before the completion callback, so
                            // the listener gets the whole file on disk.
                            bos.flush();
                            bos.close();
                            is.close();
                            BeeFrameworkApp.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != onApkLoadListener) {
                                        onApkLoadListener.apkLoadComplete(apkUrl, file);
                                    }
                                }
                            });
                        } else {
                            // Any status other than 200 is reported as a server error, and no file
                            // is written.
                            BeeFrameworkApp.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != onApkLoadListener) {
                                        onApkLoadListener.apkLoadFail(apkUrl, RESULT_CODE_SERVER_ERROR, mContext.getString(R.string.server_err));
                                    }
                                }
                            });
                        }
                    } catch (ClientProtocolException e) {
                        // Protocol, I/O and all other exceptions end in downloadFail, which
                        // reports the network-error message.
                        e.printStackTrace();
                        downloadFail();
                    } catch (IOException e) {
                        e.printStackTrace();
                        downloadFail();
                    } catch (Exception e) {
                        e.printStackTrace();
                        downloadFail();
                    }
                }
            });
        } else {
            dialog.dismiss();
        }

        // Runs after any button whenever the last response was forced, without waiting for the
        // download thread to finish.
        if (forceUpdate) {
            BeeFrameworkApp.getInstance().setUpdateInstalled(false);
        }
    }

    /**
     * Posts the failure to the UI thread because it is called from the download thread.
     */
    private void downloadFail() {
        BeeFrameworkApp.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != onApkLoadListener) {
                    onApkLoadListener.apkLoadFail(apkUrl, RESULT_CODE_SERVER_ERROR, mContext.getString(R.string.net_connect_err));
                }
            }
        });
    }

    /**
     * Re-opens the forced-style confirm dialog with the last stored message, whatever the last
     * force flag was.
     */
    public void showUpdateDialog() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showConfirmDialog(false, "更新", msg, "点击更新", this);
        }
        if (mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).showConfirmDialog(false, "更新", msg, "点击更新", this);
        }
    }

    /**
     * Recomputed on each call. The download deletes, creates and writes this same path, and
     * apkLoadComplete receives a File for it.
     */
    public String getSavePath() {
        return new StringBuilder()
                .append(FileUtil.getCacheRootDir().getAbsolutePath())
                .append(BeeFrameworkConst.CACHE_DIR_PATH)
                .append(File.separator).append("FruitCustomer.apk").toString();
    }

    /**
     * shutdown lets a running download finish but makes the pool reject any new task.
     */
    public void cancel() {
        downloadService.shutdown();
    }
}
