/*
 * Maps the birth keys from a BirthDateInfo to one video page URL per topic. Each getter reads a
 * name array from resources and takes the first entry containing the key: the year stem, the hour
 * branch or the month number as text. It stores that entry in selectedVideoName and returns the
 * URL at the same position, taken from pageUrls or from one of the lists parsed from
 * url_array.xml. The last path segment of each returned URL is percent-encoded. If no name
 * matches, the getter returns null and selectedVideoName keeps its old value.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.tools.JiexiXMLTool;
import oms.mmc.fortunetelling.independent.elrevan.tools.VideoUrlBean;
import oms.mmc.fortunetelling.independent.elrevan.util.AppLog;

public final class VideoUrlResolver {
	/**
	 * Paired by position with the wealth name array.
	 */
	private String[] pageUrls;
	/**
	 * Paired by position with the benefactor name array, and read directly by
	 * VideoItemClickListener.
	 */
	String[] fallbackUrls;
	/**
	 * Lists parsed from url_array.xml. Entries 0 to 5 serve crisis, relationship, peach blossom,
	 * study, fame and windfall, in that order.
	 */
	List<VideoUrlBean> urlBeans;
	public String selectedVideoName;
	Context context;
	BirthDateInfo info;

	public VideoUrlResolver(Context paramContext, BirthDateInfo paramBirthDateInfo) {
		this.pageUrls  = new String[] {
				"http://v.qq.com/page/f/s/v/f0172dqfssv.html",
				"http://v.qq.com/page/f/s/7/f01723gfms7.html",
				"http://v.qq.com/page/f/2/i/f0172epnr2i.html",
				"http://v.qq.com/page/r/8/n/r0172ok5x8n.html",
				"http://v.qq.com/page/l/e/8/l0172mauie8.html",
				"http://v.qq.com/page/c/e/1/c0172wprfe1.html",
				"http://v.qq.com/page/j/v/e/j0172yf2uve.html",
				"http://v.qq.com/page/r/3/t/r0172asny3t.html" };

		this.fallbackUrls = new String[] {
				"http://v.qq.com/page/x/4/6/x0172hran46.html",
				"http://v.qq.com/page/r/b/i/r0172ul2ybi.html",
				"http://v.qq.com/page/j/4/m/j0172ogpg4m.html",
				"http://v.qq.com/page/j/7/d/j0172aj4j7d.html",
				"http://v.qq.com/page/u/h/c/u0172xmibhc.html" };

		this.context = paramContext;
		this.info = paramBirthDateInfo;
		// The six log lines below read entries 0 to 5, so construction throws if parsing yields
		// fewer than six lists or nothing at all.
		this.urlBeans = loadVideoUrls(paramContext);
		AppLog.log(urlBeans.get(0).getUrlDatas().toString());
		AppLog.log(this.urlBeans.get(1).getUrlDatas().toString());
		AppLog.log(this.urlBeans.get(2).getUrlDatas().toString());
		AppLog.log(this.urlBeans.get(3).getUrlDatas().toString());
		AppLog.log(this.urlBeans.get(4).getUrlDatas().toString());
		AppLog.log(this.urlBeans.get(5).getUrlDatas().toString());
	}

	/**
	 * Splits at the last slash and percent-encodes only the tail; for example, a/b/c d.html
	 * becomes a/b/c+d.html. Without a slash, lastIndexOf gives -1 and the whole string is encoded.
	 */
	public static String encodeUrlLastSegment(String paramString) {
		int i = paramString.lastIndexOf("/");
		String[] urlArr = { paramString.substring(0, i + 1), paramString.substring(i + 1) };
		try {
			urlArr[1] = URLEncoder.encode(urlArr[1], "utf-8");
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
		String str = urlArr[0] + urlArr[1];
		AppLog.log(str);
		return str;
	}

	private List<VideoUrlBean> loadVideoUrls(Context paramContext) {
		try {
			// On a parse failure, the exception is only printed and urlBeans keeps its current
			// value, which is null during construction.
			this.urlBeans = JiexiXMLTool.getBenDiTiXing(paramContext, "url_array.xml", VideoUrlBean.class);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		AppLog.log(this.urlBeans.toString());
		return this.urlBeans;
	}

	public final String getWealthVideoUrl() {
		String str1 = info.getYearStem();
		String[] arrayOfString = context.getResources().getStringArray(R.array.video_name_caifu);
		String str2 = null;
		// The loop ends at the first name containing the stem or after the last name; continue
		// only advances i.
		for (int i = 0; ; i++) {
			if (i < arrayOfString.length) {
				if (!arrayOfString[i].contains(str1)) {
					continue;
				}
				this.selectedVideoName = arrayOfString[i];
				// Example: a match at position 2 returns the encoded third page URL.
				str2 = encodeUrlLastSegment(this.pageUrls[i]);
			}
			return str2;
		}
	}

	public final String getCrisisVideoUrl() {
		String str1 = info.getYearStem();
		String[] arrayOfString = context.getResources().getStringArray(R.array.video_name_weiji);
		String str2 = null;
		for (int i = 0; ; i++) {
			if (i < arrayOfString.length) {
				if (!arrayOfString[i].contains(str1)) {
					continue;
				}
				this.selectedVideoName = arrayOfString[i];
				str2 = encodeUrlLastSegment((String)urlBeans.get(0)
						.getUrlDatas().get(i));
			}
			return str2;
		}
	}

	public final String getRelationshipVideoUrl() {
		// monthIndex is matched as text. So -1 matches only a name containing "-1", and 1 also
		// matches names containing 10, 11 or 12, whichever comes first.
		int i = info.monthIndex;
		String[] arrayOfString = context.getResources().getStringArray(R.array.video_name_renmai);
		String str = null;
		for (int j = 0; ; j++) {
			if (j < arrayOfString.length) {
				if (!arrayOfString[j].contains(String.valueOf(i)))
					continue;
				this.selectedVideoName = arrayOfString[j];
				str = encodeUrlLastSegment((String)urlBeans.get(1)
						.getUrlDatas().get(j));
			}
			return str;
		}
	}

	public final String getPeachBlossomVideoUrl() {
		int i = info.monthIndex;
		String[] arrayOfString = context.getResources().getStringArray(R.array.video_name_taohua);
		AppLog.log("peng_text_video", String.valueOf(i));
		String str = null;
		for (int j = 0; ; j++) {
			if (j < arrayOfString.length) {
				if (!arrayOfString[j].contains(String.valueOf(i)))
					continue;
				this.selectedVideoName = arrayOfString[j];
				AppLog.log("peng_text_video", j + arrayOfString[j]);
				str = encodeUrlLastSegment((String)urlBeans.get(2)
						.getUrlDatas().get(j));
			}
			return str;
		}
	}

	public final String getStudyVideoUrl() {
		int i = info.monthIndex;
		String[] arrayOfString = context.getResources().getStringArray(R.array.video_name_xueguang);
		String str = null;
		for (int j = 0; ; j++) {
			if (j < arrayOfString.length) {
				if (!arrayOfString[j].contains(String.valueOf(i)))
					continue;
				this.selectedVideoName = arrayOfString[j];
				str = encodeUrlLastSegment((String)urlBeans.get(3)
						.getUrlDatas().get(j));
			}
			return str;
		}
	}

	public final String getFameVideoUrl() {
		// The hour branch is a single character, matched as a substring of each name.
		String str1 = info.getHourBranch();
		String[] arrayOfString = context.getResources().getStringArray(R.array.video_name_gongming);
		String str2 = null;
		for (int i = 0; ; i++) {
			if (i < arrayOfString.length) {
				if (!arrayOfString[i].contains(str1)) {
					continue;
				}
				this.selectedVideoName = arrayOfString[i];
				str2 = encodeUrlLastSegment((String)urlBeans.get(4)
						.getUrlDatas().get(i));
			}
			return str2;
		}
	}

	public final String getWindfallVideoUrl() {
		String str1 = info.getHourBranch();
		String[] arrayOfString = context.getResources().getStringArray(R.array.video_name_pocai);
		AppLog.log("peng_text_video", str1);
		String str2 = null;
		for (int i = 0; ; i++) {
			if (i < arrayOfString.length) {
				if (!arrayOfString[i].contains(str1))
					continue;
				this.selectedVideoName = arrayOfString[i];
				AppLog.log("peng_text_video", i + arrayOfString[i]);
				str2 = encodeUrlLastSegment((String)urlBeans.get(5)
						.getUrlDatas().get(i));
			}
			return str2;
		}
	}

}
