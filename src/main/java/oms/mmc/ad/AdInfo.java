package oms.mmc.ad;

import java.io.File;

/**
 * <p>Title: 广告信息</p>
 * <p>
 * 为了记录单次广告信息的类
 * </p>
 */
public final class AdInfo {

    int version;

    /**
     * 类型，1：图片
     */
    int type;

    /**
     * 图片名称
     */
    String imageName;

    /**
     * 广告的键值对应的图片文件
     */
    public File imageFile;

    /**
     * 广告对应的包名
     */
    public String packageName;

    /**
     * 广告对应的版本号
     */
    public int versionCode;

    /**
     * 广告是否有效
     */
    public boolean enabled = true;

    /**
     * <p>任何对于广告的操作都记录原始代码</p>
     */
    String rawJson;

    public AdInfo(String rawJson) {
        this.rawJson = rawJson;
    }


}
