/*
 * Hosts a video screen backed by a pay provider and a WebView. onCreate gets the provider from
 * PayProviderRegistry and hands it the saved state and a success listener. It then loads the
 * person named by the "video" extra and uses that person for a BirthDateInfo, fills the list from
 * the video_lists array, and sets up the WebView and the play button. Activity results are passed
 * to the provider, and the WebView is paused, resumed and torn down along with the activity.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R$array;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R$id;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R$layout;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R$menu;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R$string;
import oms.mmc.fortunetelling.independent.elrevan.BaseActivity;
import oms.mmc.fortunetelling.independent.elrevan.provider.PaySuccessListener;
import oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPayProvider;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.fortunetelling.independent.elrevan.util.AppLog;
import oms.mmc.fortunetelling.independent.elrevan.view.ScrollListView;
import oms.mmc.numerology.Lunar;

public class KaiyunVideoActivity
        extends BaseActivity {
    BirthDateInfo videoHelper;
    String[] videoLists;
    String videoUrl = "http://v.qq.com/page/j/d/2/j01721lkrd2.html";
    WebView webView;

    /**
     * Built once with this activity; onCreate attaches it to the provider as its successListener.
     */
    private PaySuccessListener providerListener = new VideoRefreshCallback(this);
    ElrevanPayProvider provider;

    ElrevanPerson videoItem;

    /**
     * Stores the value under the "video" key that onCreate reads back from
     * getIntent().getExtras(), so this Bundle must reach the activity as its Intent extras. If the
     * Intent has no extras at all, getExtras() returns null and onCreate throws.
     */
    public static Bundle createArguments(String video) {
        Bundle bundle = new Bundle();
        bundle.putString("video", video);
        return bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // provider is only set in onCreate, so forwarding here depends on onCreate having already
        // run.
        this.provider.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.initActivity();
        this.d().a().a(this.getString(R$string.elrevan_plug_main_kaiyun));
        this.setContentView(R$layout.activity_kaiyun);
        // The factory's result is cast to ElrevanPayProvider, so a factory that returns another type
        // fails here with ClassCastException.
        this.provider = (ElrevanPayProvider) PayProviderRegistry.getInstance().payProviderFactory.create(this);
        // The provider gets the same saved-state Bundle as the activity, and its listener is set
        // only after the provider's own onCreate returns.
        this.provider.onCreate(bundle);
        this.provider.successListener = this.providerListener;
        // The person returned here feeds both the lunar month text and the BirthDateInfo built
        // below.
        this.videoItem = PersonRepository.getPerson(this, this.getIntent().getExtras().getString("video"));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.videoItem.lunar.getLunarMonth());
        stringBuilder.toString();
        this.videoLists = this.getResources().getStringArray(R$array.video_lists);
        this.webView = (WebView)this.findViewById(R$id.video_activity_webview);
        ScrollListView listView = (ScrollListView)this.findViewById(R$id.lv_video_list);
        ImageButton playButton = (ImageButton)this.findViewById(R$id.video_play_btn);
        listView.setAdapter(new VideoListAdapter(this, (byte)0));
        ((ScrollView)this.findViewById(R$id.scroll)).smoothScrollTo(0, 0);
        playButton.setOnClickListener(new VideoStartClickListener(this));
        this.webView.setWebViewClient(new VideoWebClient(this, (byte)0));
        WebSettings settings = this.webView.getSettings();
        // JavaScript and DOM storage are on for the page, and zoom is turned off both as on-screen
        // controls and as a gesture.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        this.videoHelper = new BirthDateInfo(this, this.videoItem);
        AppLog.log("tao_text", this.videoHelper.getYearStem());
        AppLog.log("tao_text", this.videoHelper.getHourBranch());
        String lunarMonth = Lunar.getLunarMonthString(this, this.videoItem.lunar);
        StringBuilder builder = new StringBuilder();
        builder.append(lunarMonth);
        builder.append("xxxxx");
        builder.append(this.videoHelper.monthIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R$menu.video_menu, menu);
        return true;
    }

    public void onDestroy() {
        // Teardown order: clear the provider, stop any load, detach the WebView from
        // webview_parent and drop its children, then destroy it, all before super.onDestroy().
        this.provider.clearItems();
        this.webView.stopLoading();
        ((LinearLayout)this.findViewById(R$id.webview_parent)).removeView(this.webView);
        this.webView.removeAllViews();
        this.webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        // This fixed framework item id is handled as back navigation, and the event is consumed
        // without calling super.
        if (menuItem.getItemId() == 16908332) {
            this.onBackPressed();
            handled = true;
        } else {
            // The manager screen is started, but the method still falls through and returns
            // whatever super reports for this item.
            if (menuItem.getItemId() == R$id.video_manager) {
                this.startActivity(new Intent(this, KaiyunVideoManagerActivity.class));
            }
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView's pause and resume follow the activity's lifecycle calls.
        this.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webView.onResume();
    }

}
