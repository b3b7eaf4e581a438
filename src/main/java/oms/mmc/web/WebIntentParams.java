/*
 * Holds the settings an in-app web page is opened with and carries them between screens as a
 * Parcel, writing and reading its twelve fields in one fixed order. Plain setters fill it on the
 * sending side and getters read it on the receiving side.
 */
package oms.mmc.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an in-app web page is opened with (extra {@code com_velviria_web_intent_params}): the page,
 * its title, and the app, user and pay settings the page and its cookie are given.
 */
public class WebIntentParams implements Parcelable {
    private String url;
    private String title;
    private boolean gm;
    private String productKey;
    private String[] controlIds;
    private String appId;
    private int mode;
    private String vendor;
    private String channel;
    private String userId;
    private String extra;
    private int payVersion;

    public WebIntentParams() {
    }

    /**
     * Each read must match the write at the same step in writeToParcel. A new field has to go in
     * at the same place in both, or every later value is misread.
     */
    protected WebIntentParams(Parcel in) {
        url = in.readString();
        title = in.readString();
        // The boolean travels as an int: 1 for true and 0 for false. Any non-zero value reads back
        // as true.
        gm = in.readInt() != 0;
        productKey = in.readString();
        // Pairs with writeStringArray. A null array written there is read back as null, not as an
        // empty array.
        controlIds = in.createStringArray();
        appId = in.readString();
        mode = in.readInt();
        vendor = in.readString();
        channel = in.readString();
        userId = in.readString();
        extra = in.readString();
        payVersion = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        // This is the encoding the constructor decodes: true is written as 1.
        dest.writeInt(gm ? 1 : 0);
        dest.writeString(productKey);
        dest.writeStringArray(controlIds);
        dest.writeString(appId);
        dest.writeInt(mode);
        dest.writeString(vendor);
        dest.writeString(channel);
        dest.writeString(userId);
        dest.writeString(extra);
        dest.writeInt(payVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild the object from the intent extra. newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<WebIntentParams> CREATOR = new Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel in) {
            return new WebIntentParams(in);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            return new WebIntentParams[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGm() {
        return gm;
    }

    public void setGm(boolean gm) {
        this.gm = gm;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    /**
     * The array is stored as given and not copied, so later changes the caller makes to it show up
     * in what is parceled.
     */
    public void setControlIds(String[] controlIds) {
        this.controlIds = controlIds;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getPayVersion() {
        return payVersion;
    }
}
