/*
 * Lists the operations that can be triggered; PushActionDispatcher maps numeric action codes onto
 * these methods.
 */
package com.velviria.push.core.action;

import android.content.Context;

/**
 * 对push行为的封装
 *
 */
public interface PushAction {

    /**
     * Dispatched for action code 104; the default implementation only logs.
     */
    void onOpen();
    
    /**
     * 打开首页（默认）
     */
    void launchApp(Context context);
    
    /**
     * 打开浏览器，传link
     */
    void openUrl(Context context, String link);
    
    /**
     * Dispatched for action code 108 and takes no payload.
     */
    void onCustomEvent();
    
    /**
     * 直接在浏览器打开
     */
    void openUrlDirect(Context context, String link);
    
    /**
     * 打开应用市场，传包名
     */
    void openMarket(Context context, String packname);
    
    /**
     * 网址自动下载（下载）
     */
    void downloadApp(Context context, String appinfo);
    
    /**
     * 弹提示框（传标题，内容，按钮）
     */
    void showTipDialog(Context context, String tipinfo);
    
    /**
     * 启动模块
     */
    void startModule(Context context, String moduleinfo);
}
