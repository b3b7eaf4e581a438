/*
 * Serializable data holder for a video analysis record. A SelfInfoBean carries the user's name,
 * solar and lunar date texts and gender. A VideoAnalysesBean carries a title and a list of DecBean
 * entries, each with a title, sign, video link, image value and analysis texts. Every member is a
 * plain getter or setter with no checks, so any field may be null.
 */
package oms.mmc.elrevan.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 文件描述：<紫微流年视频实体>
 * <p>
 */
public class ZwzVideoDataModel implements Serializable {

    /**
     * No serialVersionUID is declared here or in the nested beans, so Java derives one from each
     * class's shape; changing fields makes copies serialized earlier fail to deserialize.
     */
    private SelfInfoBean selfInfo;
    private VideoAnalysesBean videoAnalyses;

    public SelfInfoBean getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(SelfInfoBean selfInfo) {
        this.selfInfo = selfInfo;
    }

    public VideoAnalysesBean getVideoAnalyses() {
        return videoAnalyses;
    }

    public void setVideoAnalyses(VideoAnalysesBean videoAnalyses) {
        this.videoAnalyses = videoAnalyses;
    }

    public static class SelfInfoBean implements Serializable {

        private String username;
        private String solar_text;
        private String lunar_text;
        private String gender;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSolar_text() {
            return solar_text;
        }

        public void setSolar_text(String solar_text) {
            this.solar_text = solar_text;
        }

        public String getLunar_text() {
            return lunar_text;
        }

        public void setLunar_text(String lunar_text) {
            this.lunar_text = lunar_text;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }

    public static class VideoAnalysesBean implements Serializable {

        private String title;
        /**
         * getDec and setDec pass this list reference itself, so changes through either side are
         * seen by both.
         */
        private List<DecBean> dec;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DecBean> getDec() {
            return dec;
        }

        public void setDec(List<DecBean> dec) {
            this.dec = dec;
        }

        public static class DecBean implements Serializable {

            private String title;
            private String sign;
            private String vedioUrl;
            /**
             * Typed as Object, so it accepts a value of any type; callers must check it before
             * treating it as text.
             */
            private Object imageUrl;
            /**
             * Stored and returned as given, in whatever order the setter received it.
             */
            private List<String> analyses;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getVedioUrl() {
                return vedioUrl;
            }

            public void setVedioUrl(String vedioUrl) {
                this.vedioUrl = vedioUrl;
            }

            public Object getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(Object imageUrl) {
                this.imageUrl = imageUrl;
            }

            public List<String> getAnalyses() {
                return analyses;
            }

            public void setAnalyses(List<String> analyses) {
                this.analyses = analyses;
            }
        }
    }
}
