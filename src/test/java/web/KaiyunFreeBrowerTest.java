/*
 * Checks the free video page under Robolectric. Built from an intent whose data is the page URL
 * and whose title extra sets the action bar, the page loads that URL in its web view. A load error
 * hides the web view, shows the start layout and shows a network toast. Tapping the play button
 * then hides that layout, shows the web view again and loads the same URL.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.AboutVideo.KaiyunFreeBrower;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseElreVanApplication.class)
public class KaiyunFreeBrowerTest {

    @Test
    public void theFreeVideoPageLoadsWithItsTitleAndAfterAnErrorPlayLoadsItAgain() {
        // The page comes from the local HTTP server, with its title passed URL-encoded in the
        // query.
        String url = StandInServer.start() + "/web/page?title=" + ActionBarBrowerTest.enc("开运视频");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaiyunFreeBrower.class)
                .setData(Uri.parse(url)).putExtra("title", "开运视频");
        KaiyunFreeBrower page = Robolectric.buildActivity(KaiyunFreeBrower.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("开运视频", page.getSupportActionBar().getTitle());

        // The failure is reported directly to the client for this URL, without a real network
        // fault.
        web.getWebViewClient().onReceivedError(page.webView, -2, "offline", url);
        assertEquals(View.INVISIBLE, page.webView.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.start_lay).getVisibility());
        assertEquals(page.getString(R.string.elrevan_video_network_notgood), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.video_play_btn).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.start_lay).getVisibility());
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        // After the play button the last load is url again, so the page is reloaded from the
        // intent's data.
        assertEquals(url, web.getLastLoadedUrl());
        // A non-web scheme is taken by the client and not loaded as a page.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "weixin://dl/chat"));
    }
}
