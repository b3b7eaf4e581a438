package app.config;

import ae.YearConfig;
import api.UrlUtil;

/**
 * The fortune videos' years, written from its caller ({@code app.video.KaiyunVideoListActivity}):
 * the latest video year is the one the video pay dialog sells under its own product, and each
 * year's master picture lies on the video server beside that year's videos.
 */
public final class VideoYearConfig {
    private static final VideoYearConfig INSTANCE = new VideoYearConfig();

    private VideoYearConfig() {
    }

    public static VideoYearConfig getInstance() {
        return INSTANCE;
    }

    public int getLatestYear() {
        return YearConfig.getInstance().getSpecialYear();
    }

    public String getMasterImageUrl(int year) {
        return UrlUtil.getUrl("/algorithm/v2/elrevan/zwz/master/" + year + ".png");
    }
}
