/*
 * Draw-style ad built on DrawAdBase. The constructor sizes it to the screen in dp, and loadDrawAd
 * either requests sources or loads from the ones already held. The onLoad, onShow and onClick
 * callbacks run the inherited handlers, then forward to the DrawAdListener. The listener,
 * container and size are public fields that those callbacks read.
 */
package app.ad;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.event.AdEvent;
import app.ad.event.AdEventListener;
import app.ad.util.AdFactory;
import app.ad.util.ScreenUtil;

public class DrawAd extends DrawAdBase implements DrawAdApi{
    public DrawAdListener listener;
    public ViewGroup container;
    public int width;
    public int height;


    public DrawAd(Activity context, String code){
        super(context,"",code);
        try {
            // Width and height default to the full screen size converted to dp; if that throws,
            // they stay 0 until setSize is called.
            width= ScreenUtil.pxToDp(context,ScreenUtil.getScreenWidth(context));
            height=ScreenUtil.pxToDp(context,ScreenUtil.getScreenHeight(context));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadDrawAd() {
        // The listener is read at call time, so setListener must come first; exceptions thrown
        // here are printed and swallowed, not passed to the caller.
        try {
            if (adSources == null|| adSources.isEmpty()) {
                requestSources(listener);
            } else {
                loadFromSources(listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportFailure() {
        notifyError(listener, AdEvent.fromCode("9907"));
    }

    public void setContainer(ViewGroup container){
        this.container=container;
    }

    public void setListener(DrawAdListener listener){
        this.listener=listener;
    }

    public void setSize(int width, int height){
        this.width=width;
        this.height=height;
    }

    @Override
    public void onLoad(AdEventListener callback) {
        // The inherited handler runs first, then onReady; a null listener only skips the forward.
        // onShow and onClick follow the same order.
        handleLoaded(callback);
        if(this.listener!=null){
            this.listener.onReady();
        }
    }

    @Override
    public int getHeight(){
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void onShow(AdEventListener callback) {
        handleShow(callback);
        if(this.listener!=null){
            this.listener.onAdShow();
        }
    }

    @Override
    public void onClick(AdEventListener callback) {
        handleClick(callback);
        if(this.listener!=null){
            this.listener.onAdClicked();
        }
    }

    @Override
    public void putAdapter(AdEventListener callback, String platform) {
        try {
            // Keyed by the callback id as text, so a later call with the same id replaces the
            // earlier adapter.
            adapters.put(callback.id+"",  AdFactory.createAdapter(platform,context, this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAdapters() {
        try {
            resetAdapters();
            registerAdapter("3","csj.CsjDrawAdapter");
            registerAdapter("5","ks.KSDrawAdapter");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }
}
