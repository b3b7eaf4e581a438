package oms.mmc.elrevan.model;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * The master's verdict on one palace: title, the palace's stars and score (GongWeiInfo), the
 * overall score line, the words and the advice; built by DaShiZhenYan.
 */
public class DaShiGongInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String titile;
    private GongWeiInfo gongWei;
    private String zhonghefen;
    private transient SpannableStringBuilder content;
    private String jianyi;

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public GongWeiInfo getGongWei() {
        return gongWei;
    }

    public void setGongWei(GongWeiInfo gongWei) {
        this.gongWei = gongWei;
    }

    public String getZhonghefen() {
        return zhonghefen;
    }

    public void setZhonghefen(String zhonghefen) {
        this.zhonghefen = zhonghefen;
    }

    public SpannableStringBuilder getContent() {
        return content;
    }

    public void setContent(SpannableStringBuilder content) {
        this.content = content;
    }

    public String getJianyi() {
        return jianyi;
    }

    public void setJianyi(String jianyi) {
        this.jianyi = jianyi;
    }
}
