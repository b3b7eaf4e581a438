/*
 * Main-screen hook bound to an Activity. onCreate runs the startup and app initializers, starts
 * the order-saving service, and then shows the update prompt. setConext rejects any non-Activity
 * context so that getActivity's cast holds.
 */
package pay.version;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import util.AppInitializer;

import lunar.StartupHelper;
import lunar.UpdateHelper;

import oms.mmc.pay.service.SaveOrderService;

/**
 * 主界面配置样式类
 */
public class MainUiVersionManager extends UiVersionBase {

    /**
     * 按键回调,默认返回false
     *
     * @param keyCode keyCode
     * @param event e
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event){
        // Returning false leaves the key event unconsumed.
        return false;
    }

    public void showUpdate(){
        UpdateHelper.show(getActivity());
    }

    public void onCreate(Bundle bundle){

        // setConext must have run first, otherwise these calls receive a null context.
        StartupHelper.init(mContext);
        AppInitializer.init(mContext);
        SaveOrderService.start(getContext());
        showUpdate();
    }

    @Override
    public void setConext(Context context) {
        if (!(context instanceof Activity)) {
            throw new  IllegalArgumentException("context must from activity");
        }
        super.setConext(context);
    }

    public Activity getActivity(){
        return (Activity) mContext;
    }

}
