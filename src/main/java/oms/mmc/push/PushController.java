/*
 * Dispatches push messages to PushAction handlers registered by type, and handles each message id
 * only once per type. putPushAction stores handler classes in a static SparseArray, and every
 * lookup creates a fresh instance. Before acting, the execute and show paths call lockMessageFile,
 * which creates a marker file named after the id inside a folder named after the type. Once that
 * file exists, later calls for the same id do nothing. The click path takes no marker. The show
 * path uses the handler registered under type 0, but only if it is a PublicPushAction, and passes
 * it the type-specific handler.
 */
package oms.mmc.push;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

import oms.mmc.util.SystemUtil;

public class PushController {
    static final String PUSH_MESSAGE_DIR_NAME = "Android/message/";
    private static SparseArray<Class<? extends PushAction>> mActionArray = new SparseArray<Class<? extends PushAction>>();
    
    /**
     * 获得存贮push的目录
     */
    static File getMessageDir(Context context){
        File dir;
        // External storage is used when mounted and the app files dir otherwise, so markers
        // written in one state are not seen in the other.
        if (!SystemUtil.isSdCardMounted()) {
            File parent = context.getFilesDir();
            dir = new File(parent, PUSH_MESSAGE_DIR_NAME);
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), PUSH_MESSAGE_DIR_NAME);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    
    /**
     * 获得PushAction
     */
    static PushAction getPushAction(int type){
        Class<? extends PushAction> clazz = mActionArray.get(type);
        PushAction pushAction = null;
        if(clazz == null){
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. A failure is only printed, and null is
            // returned as for an unregistered type.
            pushAction = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushAction;
    }
    
    /**
     * 执行Push
     */
    static void handleExecuteAction(Context context, long id, int type, String json){
        if(lockMessageFile(getMessageDir(context), type, id)){
            // 成功
            PushAction pushAction = getPushAction(type);
            if (pushAction != null) {
                pushAction.onExecuteAction(context, json);
            }
        }
    }
    
    /**
     * 发送点击后的Action
     */
    static void handleNotifationClickAction(Context context, long id, int type, int actionType, String content){
        PushAction pushAction = getPushAction(type);
        if (pushAction != null) {
            pushAction.onNotifactionClickAction(context, id, actionType, content);
        }
    }
    
    /**
     * 显示之后的Action
     */
    static void handleNotifationShowAction(Context context, Intent intent, long id, int type){
        PushAction defuPushAction = null;
        // Type 0 passes a null handler to the public action. Any other type with no registered
        // handler returns before locking, so no marker file is created for it.
        if(type != 0){
            defuPushAction = getPushAction(type);
            if(defuPushAction == null){
                return;
            }
        }
        
        
        if(lockMessageFile(getMessageDir(context), type, id)){
            // 成功
            PushAction pushAction = getPushAction(0);
            if (pushAction != null && pushAction instanceof PublicPushAction) {
                PublicPushAction publicPushAction= ((PublicPushAction)pushAction);
                publicPushAction.setPushAction(defuPushAction);
                publicPushAction.onNotifationShowAction(context, intent);
            }
        }
    }
    
    /**
     * 锁住标志文件
     */
    static boolean lockMessageFile(File dir, int type, long id){
        File typeDir = new File(dir, String.valueOf(type));
        if(!typeDir.exists()){
            typeDir.mkdirs();
        }
        File lockFile = new File(typeDir, String.valueOf(id));
        boolean locked = false;
        // The marker's existence is what blocks repeats. The lock is released when the stream
        // closes, but the file remains, and an existing file returns false.
        if (!lockFile.exists()) {
            FileOutputStream outputStream = null;
            FileLock fileLock = null;
            try {
                outputStream = new FileOutputStream(lockFile);
                // tryLock returns null when another process holds the lock, so only one caller
                // wins a first delivery.
                fileLock = outputStream.getChannel().tryLock();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileLock != null) {
                locked = true;
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return locked;
    }

    /**
     * 注册PushAction，按其getPushType()保存
     */
    public static void putPushAction(Class<? extends PushAction> actionClass) {
        try {
            // An instance is created only to read getPushType. A later class with the same type
            // replaces the earlier one.
            PushAction action = actionClass.newInstance();
            mActionArray.put(action.getPushType(), actionClass);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
