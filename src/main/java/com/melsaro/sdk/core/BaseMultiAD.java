/*
 * Requests a list of ads for one slot and hands the outcome to subclasses through a handler.
 * loadAD either starts the request at once or, in dev debug mode with no connection, waits for a
 * connectivity callback first. The request runs as a ThreadPoolUtil task that wraps the list or an
 * error code in a Message. The handler callback then stores listModel or adError and calls
 * adRequestOk or adRequestError. Any throw along the way becomes an AD_REQUEST_EXCEPTION message.
 */
package com.melsaro.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melsaro.sdk.core.model.ADListModel;
import com.melsaro.sdk.core.model.AdModel;
import com.melsaro.sdk.core.net.ConnectListener;
import com.melsaro.sdk.core.net.NetworkRequestUtil;
import com.melsaro.sdk.util.ADError;
import com.melsaro.sdk.util.ADLog;
import com.melsaro.sdk.util.ThreadPoolUtil;
import com.melsaro.sdk.util.WeakRefHandler;

import java.util.ArrayList;

/**
 * 请求多条广告的基类
 */

public abstract class BaseMultiAD extends BaseAd {

    /**
     * Set in the callback just before adRequestOk, so it holds the latest successful list.
     */
    public ADListModel listModel;

    public BaseMultiAD(Activity context, String adspotId) {
        this(context, adspotId, null);
    }

    public BaseMultiAD(Activity context, String adspotId,
                       @Nullable AttributeSet attrs) {
        super(context, adspotId, attrs);
    }

    public abstract void adRequestOk(ADListModel listModel);

    /**
     * @param type 广告请求类型
     */
    public void loadAD(final int type) {
        // The network pre-check happens only in dev debug mode; normal mode requests directly.
        if (isDevDebug()) {
            loadCheckNetAD(type);
        } else {
            startLoadAD(type);
        }
    }

    /**
     * 开发调试模式下先检查网络，无网络时等待网络连接后再请求
     *
     * @param type 广告请求类型
     */
    public void loadCheckNetAD(final int type) {
        // If connectManger is null because the constructor failed, or the network is up, the
        // request starts right away.
        if (connectManger != null && !connectManger.isNetworkConnected()) {
            try {
                // connected may fire at any later time; unConnect turns the wait into a 212 error
                // callback.
                connectManger.registerConnect(new ConnectListener() {
                    @Override
                    public void connected() {
                        loadAdInternal(type);
                    }

                    @Override
                    public void unConnect() {
                        sendNoNetworkError();
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                // A failed registration is still reported, as an exception message, so the caller
                // always gets a callback.
                sendRequestException();
            }
        } else {
            loadAdInternal(type);
        }

    }

    private void startLoadAD(final int type) {
        try {
            // Checked once before scheduling; a destroy during the network call does not stop the
            // result from being posted.
            if (isADDestroyed) {
                ADLog.e("当前广告已经被回收，不再请求广告");
                return;
            }

            // Handed to ThreadPoolUtil as the work item; results come back only through handler
            // messages.
            ThreadPoolUtil.execute(new Thread() {
                @Override
                public void run() {
                    try {

                        NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil();
                        ArrayList<AdModel> adModel;

                        // mActivity is read inside the task, so if destroy has run by then it is
                        // passed as null.
                        adModel = networkRequestUtil.requestAd(adspotId, type, mActivity);

                        // A null list, an empty list and a null first entry all count as no fill
                        // and give error 204; later null entries are not checked.
                        if ((adModel == null || adModel.isEmpty() || adModel.get(0) == null)) {
                            ADError adError = ADError.parseErr(204);
                            Message msg = new Message();
                            msg.obj = adError;
                            msg.what = AD_REQUEST_ERROR;
                            handler.sendMessage(msg);
                        } else {
                            ADListModel adListModel = new ADListModel();
                            adListModel.adList = adModel;

                            // Written inside the task before posting, so it marks when the data
                            // arrived, not when the subclass received it.
                            responseTimeStamp = System.currentTimeMillis();
                            Message msg = new Message();
                            msg.obj = adListModel;
                            msg.what = AD_REQUEST_OK;
                            handler.sendMessage(msg);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        sendRequestException();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            sendRequestException();
        }
    }

    /**
     * Returns true for every message; what values other than the three constants are ignored.
     */
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case AD_REQUEST_OK:
                        listModel = (ADListModel) msg.obj;
                        adRequestOk(listModel);
                        break;
                    case AD_REQUEST_ERROR:
                        adError = (ADError) msg.obj;
                        adRequestError(adError);
                        break;
                    case AD_REQUEST_EXCEPTION:
                        // The exception message carries no payload, so a 103 error is built here
                        // and also passed to AdController.handleAdError.
                        adError = ADError.parseErr(103, "catch广告请求异常");
                        AdController.handleAdError(mActivity, adError);
                        adRequestError(adError);
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    /**
     * Must be declared after callback, because field initializers run in order and callback would
     * still be null before that.
     */
    public Handler handler = new WeakRefHandler(callback);

    private void sendRequestException() {
        try {
            Message msg = new Message();
            msg.obj = null;
            msg.what = AD_REQUEST_EXCEPTION;
            handler.sendMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void sendNoNetworkError() {
        ADLog.e("当前无网络连接");
        // Code 212 means no network and goes through the same error path as no fill.
        ADError adError = ADError.parseErr(212);
        Message msg = new Message();
        msg.obj = adError;
        msg.what = AD_REQUEST_ERROR;
        handler.sendMessage(msg);
    }

    private void loadAdInternal(int type) {
        // Both the immediate path and the reconnect path end here, so the destroyed check in
        // startLoadAD covers both.
        startLoadAD(type);
    }

    @Deprecated
    private void setVideoPlayPolicy(int videoPlayPolicy) {
    }

}
