/*
 * Runs a full-screen rewarded video ad and its end card. A subclass supplies the layout views and
 * calls initReward, which reads the AdModel from the intent, fills the text and images, wires the
 * close, volume and touch handlers, and starts the player. Until the first progress callback
 * arrives, a Timer posts ticks to timeoutHandler; if the configured timeout runs out, the screen
 * reports an error and finishes. Progress callbacks update the countdown and reveal the controls,
 * and completion grants the reward once and switches to the end card. The shared paused flag
 * freezes both the timeout countdown and the progress handling.
 */
package com.melsaro.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.advance.supplier.mry.R;
import com.melsaro.sdk.core.AdController;
import com.melsaro.sdk.core.config.ADSetting;
import com.melsaro.sdk.core.model.AdModel;
import com.melsaro.sdk.core.rewardvideo.BreakDialog;
import com.melsaro.sdk.core.rewardvideo.RewardVideoADListener;
import com.melsaro.sdk.core.widget.BaseVideoListener;
import com.melsaro.sdk.core.widget.MyCircleProgress;
import com.melsaro.sdk.listener.BaseCallBackListener;
import com.melsaro.sdk.listener.SelectDialogListener;
import com.melsaro.sdk.listener.VideoProgressListener;
import com.melsaro.sdk.thirdParty.animator.Techniques;
import com.melsaro.sdk.thirdParty.animator.YoYo;
import com.melsaro.sdk.thirdParty.glide.Glide;
import com.melsaro.sdk.thirdParty.glide.load.DataSource;
import com.melsaro.sdk.thirdParty.glide.load.engine.GlideException;
import com.melsaro.sdk.thirdParty.glide.request.RequestListener;
import com.melsaro.sdk.thirdParty.glide.request.target.Target;
import com.melsaro.sdk.thirdParty.jzvideo.Jzvd;
import com.melsaro.sdk.thirdParty.jzvideo.MyVideoPlayer;
import com.melsaro.sdk.util.ADError;
import com.melsaro.sdk.util.ADLog;
import com.melsaro.sdk.util.ADStringUtil;
import com.melsaro.sdk.util.WeakRefHandler;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses must assign titleText, descText, logoView, actionButton, ctaLayout, circleProgress,
 * countdownText, infoLayout, volumeLayout, volumeView and videoPlayer before calling initReward,
 * because nothing here looks them up; a missing one either cuts bindViews short silently or makes
 * initReward report error 301 and finish.
 */
public abstract class BaseRewardActivity extends Activity {
    /**
     * Static, so every instance reads the same value; it is never assigned in this class and is
     * only handed to the player in initReward.
     */
    public static long responseTimeStamp;
    /**
     * The default is replaced in initReward by the configured timeout in whole seconds, and each
     * timer tick subtracts countInterval.
     */
    public int waitSeconds = 15;
    /**
     * Tick period of the timeout timer in seconds and also the amount taken off waitSeconds per
     * tick, which keeps the two in step.
     */
    public int countInterval = 1;

    public TextView countdownText;

    public MyCircleProgress circleProgress;
    public RelativeLayout infoLayout;
    public RelativeLayout volumeLayout;
    /**
     * True means sound on; the player starts muted when this is false, and each tap on
     * volumeLayout flips it.
     */
    public boolean volumeEnabled;
    public ImageView volumeView;
    public ImageView logoView;
    public Button actionButton;
    public TextView titleText;
    public TextView descText;
    public TextView sourceText;
    public ImageView sourceLogoView;
    public RelativeLayout ctaLayout;
    public RelativeLayout endLayout;
    public TextView endTitleView;
    public TextView endDetailView;
    public ImageView endIconView;
    public Button endActionButton;
    public TextView endSourceText;
    public ImageView endSourceLogoView;

    public ImageView closeViewLeft;
    public ImageView closeView;

    public AdController adController;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Static and shared by all instances; onDestroy clears playingListener but not this field, so
     * callbacks go to whichever listener was last assigned.
     */
    public static RewardVideoADListener listener;
    public static BaseCallBackListener playingListener;
    /**
     * Filled through adController.handleTouchEvent on touches of the call-to-action views and
     * emptied in onDestroy.
     */
    public HashMap<String, Integer> clickLocation = new HashMap<>();
    public MyVideoPlayer videoPlayer;
    public AdModel adModel;
    public long remainSeconds;

    /**
     * Set by pauseVideo and cleared by resumeVideo; while it is true, both the timeout countdown
     * and the progress listener skip their work.
     */
    public boolean paused = false;
    /** While the left close dialog waits for a choice, returning to the screen keeps the video paused. */
    public boolean breakDialogOpen = false;
    /**
     * Makes onADExposure fire only once, on the first start callback.
     */
    public boolean exposed = false;
    /**
     * Stops a second showEnd call from granting the reward again.
     */
    public boolean rewarded = false;
    /**
     * onBackPressed drops the press unless the settings report dev mode.
     */
    public boolean backPressEnabled = ADSetting.getInstance().isDev();
    public boolean videoStarted;// 视频是否已经播放过
    /**
     * Lets the call-to-action slide-in run once; later progress callbacks only keep the layout
     * visible.
     */
    public boolean slideInPending = true;

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(){
        try {
            endLayout = findViewById(R.id.rl_rev_end);
            endTitleView = findViewById(R.id.tv_rev_title);
            endDetailView = findViewById(R.id.tv_rev_detail);
            endIconView = findViewById(R.id.iv_rev_end_icon);
            endActionButton = findViewById(R.id.btn_rev_section);
            endSourceText = findViewById(R.id.tv_rev_source);
            endSourceLogoView = findViewById(R.id.iv_rev_logo);
            closeView = findViewById(R.id.iv_arp_close);
            closeViewLeft = findViewById(R.id.iv_arp_close_left);
            sourceLogoView = findViewById(R.id.iv_rsi_logo);
            sourceText = findViewById(R.id.tv_rsi_source);

            if (adModel != null) {
                String logo = adModel.logo;
                String source_logo = adModel.source_logo;
                String title = adModel.title;
                String desc = adModel.desc;
                String source = adModel.adsource;

                // An empty title hides both title views instead of showing blank text; desc and
                // logo follow the same pattern.
                if (ADStringUtil.isEmpty(title)) {
                    titleText.setVisibility(View.GONE);
                    endTitleView.setVisibility(View.GONE);
                } else {
                    titleText.setText(title);
                    endTitleView.setText(title);
                }

                if (ADStringUtil.isEmpty(desc)) {
                    descText.setVisibility(View.GONE);
                    endDetailView.setVisibility(View.GONE);
                } else {
                    descText.setText(desc);
                    endDetailView.setText(desc);
                }

                // With no source text, the layout's default text stays.
                if (!ADStringUtil.isEmpty(source)) {
                    endSourceText.setText(source);
                    sourceText.setText(source);
                }

                if (ADStringUtil.isEmpty(logo)) {
                    logoView.setVisibility(View.GONE);
                    endIconView.setVisibility(View.GONE);
                } else {
                    try {
                        Glide.with(this)
                                .load(logo)
                                .into(logoView);
                        Glide.with(this)
                                .load(logo)
                                .into(endIconView);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // Both source-logo views are made visible up front, and each hides itself only if
                // its own load fails; returning false lets Glide still deliver the result to the
                // target.
                if (!ADStringUtil.isEmpty(source_logo)) {
                    try {
                        endSourceLogoView.setVisibility(View.VISIBLE);
                        sourceLogoView.setVisibility(View.VISIBLE);

                        Glide.with(this)
                                .load(source_logo)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        endSourceLogoView.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        endSourceLogoView.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .into(endSourceLogoView);

                        Glide.with(this)
                                .load(source_logo)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        sourceLogoView.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        sourceLogoView.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .into(sourceLogoView);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // Action 2 gets the download labels (下载, 立即下载); any other value gets the details
                // labels (详情, 查看详情).
                if (adModel.action == 2) {
                    actionButton.setText("下载");
                    endActionButton.setText("立即下载");
                } else {
                    actionButton.setText("详情");
                    endActionButton.setText("查看详情");
                }
            }
            // Returning true consumes every event, so these views get no click callbacks;
            // adController decides from the events and clickLocation what is reported to listener.
            View.OnTouchListener onVideoTouch = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    adController.handleTouchEvent(clickLocation, event, adModel, v, listener);
                    return true;
                }
            };
            actionButton.setOnTouchListener(onVideoTouch);
            endActionButton.setOnTouchListener(onVideoTouch);
            ctaLayout.setOnTouchListener(onVideoTouch);
            endLayout.setOnTouchListener(onVideoTouch);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the load timeout: after a 1 s delay, and then every countInterval seconds, a message
     * with what 1 goes to timeoutHandler, so the countdown runs in timeoutCallback rather than on
     * the Timer thread. A cancelled TimerTask cannot be scheduled again, which is why
     * stopTimeOutCounting nulls both objects and the next start builds new ones.
     */
    private void startTimeOutCounting(){
        try {
            ADLog.dd("startTimeOutCounting");

            if(timer == null) {
                timer = new Timer();
            }
            if(timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        timeoutHandler.sendMessage(msg);
                    }
                };
            }
            timer.schedule(timerTask, 1000, countInterval * 1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Null checks make repeat calls do nothing; it runs on the first progress callback, on
     * timeout, in showEnd and in onDestroy.
     */
    private void stopTimeOutCounting(){
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the ring and resets it to 0 before playback; later values come straight from the
     * player's percent.
     */
    public void initCirclePro(){
        try {
            circleProgress.setBackGroundColor(ContextCompat.getColor(this, R.color.mery_dark_gray));
            circleProgress.setRingBackgroundColor(ContextCompat.getColor(this, R.color.mery_light_gray));
            circleProgress.setProgressColor(ContextCompat.getColor(this, R.color.mery_white));
            circleProgress.setProgress(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point a subclass calls once its views are set. adModel must be read from the intent
     * before bindViews and initRewardData use it, and the playback controls stay hidden until the
     * start or progress callbacks reveal them. Any exception reports error 301 and finishes.
     */
    public void initReward(){
        try {
            if (listener != null) {
                listener.onADShow();
                ADLog.max("listener == " + listener.toString());
            }

            // The timeout comes in milliseconds and is truncated to whole seconds: 8000 gives 8
            // ticks, and anything under 1000 gives 0, so no timer starts and there is no load
            // timeout.
            waitSeconds = ADSetting.getInstance().getVideoTimeOut() / 1000;
            if (waitSeconds>0) {
                startTimeOutCounting();
            }

            Intent intent = getIntent();
            // The ad arrives as a Serializable extra under "data"; if it is absent, bindViews
            // skips all text and image filling.
            adModel = (AdModel) intent.getSerializableExtra("data");
            // Sound is on by default when the caller omits "volumeEnable".
            volumeEnabled = getIntent().getBooleanExtra("volumeEnable", true);
            adController = new AdController(this);

            bindViews();

            // Controls start hidden: infoLayout and volumeLayout appear on the start callback,
            // ctaLayout after 2 s of playback, closeViewLeft after preClose seconds, and closeView
            // only on the end card.
            closeView.setVisibility(View.GONE);
            closeViewLeft.setVisibility(View.GONE);
            ctaLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);

            initCirclePro();
            updateVolumeIcon();

            // The icon is redrawn after the flip, so it always shows the new state.
            volumeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPlayer.muteVideo(volumeEnabled);//默认不静音，第一次点击之后静音。以后点击根据volumeEnabled静音/不静音
                    volumeEnabled = !volumeEnabled;
                    updateVolumeIcon();
                }
            });

            // The right close button appears only on the end card, so tapping it closes the ad
            // without a confirmation dialog.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onADClose();
                    } else {
                        ADLog.high("closeView.setOnClickListener() listener = null");
                    }
                    finish();
                }
            });

            // The left close button can appear mid-video, so it pauses playback behind a
            // BreakDialog: cancel closes the ad and finishes, and ok resumes.
            closeViewLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BreakDialog(BaseRewardActivity.this, new SelectDialogListener() {
                        @Override
                        public void cancel() {
                            breakDialogOpen = false;
                            if (listener != null) {
                                listener.onADClose();
                            } else {
                                ADLog.high("closeViewLeft.setOnClickListener() listener = null");
                            }
                            finish();
                        }

                        @Override
                        public void ok() {
                            breakDialogOpen = false;
                            resumeVideo();
                        }
                    }).show();
                    breakDialogOpen = true;
                    pauseVideo();
                }
            });

            // The player starts muted when sound is off; the callbacks below drive exposure,
            // reward and error reporting.
            videoPlayer.initRewardData(this, responseTimeStamp, adModel, !volumeEnabled, new BaseVideoListener() {
                @Override
                public void loading() {
                }

                @Override
                public void loaded() {

                }

                @Override
                public void init() {

                }

                @Override
                public void ready(long length) {
                    if (paused) {
                    }
                }

                @Override
                public void start() {
                    if(listener!=null && !exposed) {             //第一次开始播放的时候才回调曝光
                        listener.onADExposure();
                        exposed = true;
                    }
                    // playingListener is notified on every start, not just the first.
                    if(playingListener!=null){
                        playingListener.call();
                    }
                    videoStarted = true;
                    infoLayout.setVisibility(View.VISIBLE);
                    volumeLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void pause() {

                }

                @Override
                public void complete() {
                    if (listener != null) {
                        listener.onVideoComplete();
                    } else {
                        ADLog.high("complete() listener = null");
                    }
                    showEnd();
                }

                @Override
                public void error(ADError error) {
                    if(listener != null){
                        listener.onNoAD(error);
                    }
                    finish();
                }
            });

            videoPlayer.setVideoProgressListener(new VideoProgressListener() {
                @Override
                public void opProgress(int percent, long currentMs, long totalMs) {
                    // Progress ticks during a pause are ignored, so the countdown, the ring and
                    // the reveal thresholds freeze with the video.
                    if (!paused) {
                        // The first progress update shows the video has loaded, so the load
                        // timeout stops here; later calls find nothing to stop.
                        stopTimeOutCounting();//停止倒计时
                        // Integer division truncates and 1 is added so the last partial second
                        // still shows: total 30000 and current 12500 give 17500/1000 + 1 = 18, and
                        // at the very end the text reads 1.
                        remainSeconds = (totalMs - currentMs) / 1000 + 1;
                        ADLog.dd("剩余时间 == " + remainSeconds);

                        // The value goes negative only when currentMs passes totalMs by 2000 ms or
                        // more, and the check keeps such a value off screen.
                        if (remainSeconds >= 0) {
                            countdownText.setText(remainSeconds + "");
                        }

                        if (currentMs > 2000) {
                            ctaLayout.setVisibility(View.VISIBLE);
                            if (slideInPending) {
                                YoYo.with(Techniques.SlideInUp)
                                        .duration(800)
                                        .playOn(ctaLayout);
                                slideInPending = false;
                            }
                        }

                        // preClose counts seconds: with preClose 5, the left close button shows
                        // once playback passes 5000 ms.
                        if (currentMs > (adModel.preClose * 1000)) {
                            closeViewLeft.setVisibility(View.VISIBLE);
                        }

                        circleProgress.setProgress(percent);
                    } else {
                        ADLog.high("视频已暂停，倒计时同步暂停");
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if(listener != null){
                listener.onNoAD(ADError.parseErr(301,"激励视频初始化异常"));
            }
            finish();
        }
    }

    /**
     * Turns the screen into the end card: it stops the timeout, grants the reward at most once,
     * hides every playback control, releases the player and shows its thumbnail with endLayout. If
     * listener is null at this moment, rewarded stays false and a later call could still grant the
     * reward.
     */
    private void showEnd(){
        try {
            stopTimeOutCounting();
            if (listener != null && !rewarded) {
                listener.onReward();
                rewarded = true;
            } else {
                ADLog.high("showEnd() listener = " + listener + "  or hasRewarded");
            }
            closeView.setVisibility(View.VISIBLE);
            closeViewLeft.setVisibility(View.GONE);
            ctaLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            videoPlayer.destroy();
            // The player is destroyed first, yet its thumbnail view is still shown afterwards.
            videoPlayer.thumbImageView.setVisibility(View.VISIBLE);
            endLayout.setVisibility(View.VISIBLE);

            // repeat forever
            YoYo.with(Techniques.Pulse)
                    .repeat(-1)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .duration(1200)
                    .playOn(endActionButton);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void updateVolumeIcon(){
        try {
            // volumeEnabled false shows the off icon, and true shows the on icon.
            if (!volumeEnabled) {
                volumeView.setBackgroundResource(R.drawable.mery_ic_express_volume_off);
            } else {
                volumeView.setBackgroundResource(R.drawable.mery_ic_express_volume_on);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * paused is set after the player is told to pause, so timer ticks and progress callbacks stop
     * counting from here on.
     */
    private void pauseVideo() {
        try {
            Jzvd.clearSavedProgress(this,null);
            Jzvd.goOnPlayOnPause();
            paused = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing paused lets the timeout countdown and the progress updates count again.
     */
    private void resumeVideo() {
        try {
            Jzvd.goOnPlayOnResume();
            paused=false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first onResume after creation, which leaves paused false before
        // playback begins.
        if (!breakDialogOpen) {
            resumeVideo();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Outside dev mode the press is dropped, so the user has to leave through a close
            // button.
            if (backPressEnabled) {
                super.onBackPressed();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static playingListener so it does not outlive this screen, and stops the
        // timer so no tick reaches a finished activity.
        try {
            playingListener = null;
            videoPlayer.destroy();
            if (clickLocation != null) {
                clickLocation.clear();
            }
            stopTimeOutCounting();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // super.onDestroy sits outside the try, so it runs even if cleanup throws, as Android
        // requires.
        super.onDestroy();
    }

//#########handler#############//

    public Handler.Callback timeoutCallback = new Handler.Callback(){
        // Handles the ticks posted by the TimerTask; exceptions are swallowed and every message is
        // reported as handled.
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Example: with waitSeconds 8 and countInterval 1, eight unpaused ticks bring it
                // to 0, which reports a timeout error 301 and finishes. Ticks while paused don't
                // count, so time spent paused lengthens the timeout.
                if (msg.what == 1) {
                    if (!paused) {
                        waitSeconds -= countInterval;
                        ADLog.dd("timeOut waitSec == " + waitSeconds);

                        if (waitSeconds <= 0) {
                            stopTimeOutCounting();
                            if (listener != null) {
                                listener.onNoAD(ADError.parseErr(301, "激励视频加载超时"));
                            }
                            finish();
                        }
                    } else {
                        ADLog.high("视频已暂停，倒计时同步暂停");
                    }
                }
            }catch (Throwable e){}
            return true;
        }
    };
    /**
     * Declared after timeoutCallback because field initializers run in textual order; in the
     * reverse order the handler would receive a null callback.
     */
    public Handler timeoutHandler = new WeakRefHandler(timeoutCallback);
}
