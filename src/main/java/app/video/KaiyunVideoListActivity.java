/*
 * Shows the list of videos for one year and the current contact, fetched from NetRepository into a
 * RecyclerView. Tapping a row plays the video when UnlockManager says it is unlocked; otherwise,
 * for years before 2023, it stores that row's url and sign and opens the pay dialog, and a
 * successful payment reloads contacts and then plays the stored video. A menu item restarts the
 * screen for another year. onCreate must set up the contact and year before the title and the
 * fetch, and the list and pay manager before any callback or tap uses them.
 */
package app.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.ElrevanDateFormat;
import app.config.VideoYearConfig;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.melsatia.JsonCallback;
import com.lzy.okgo.model.Response;

import image.ImageLoader;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.AboutVideo.KaiyunVideoResultActivity;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseActivity;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.fortunetelling.independent.elrevan.order.UnlockManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.BaseElreVanPayVersionManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.NetRepository;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.elrevan.model.ZwzVideoDataModel;

/**
 * 年度开运视频列表
 */
public class KaiyunVideoListActivity extends ElreVanBaseActivity {
    /**
     * Set in initPayManager; taps on locked rows use it to show the pay dialog.
     */
    public BaseElreVanPayVersionManager payManager;
    /**
     * Shared with VideoAdapter, which reads it directly; created in initRecyclerView and refilled
     * in loadVideoInfo.
     */
    public List<ZwzVideoDataModel.VideoAnalysesBean.DecBean> videoList;
    public VideoAdapter adapter;
    /**
     * Url and sign of the row whose payment is pending, kept for onPaySuccess to open.
     */
    public String videoUrl;
    public String videoSign;
    /**
     * Used when the launch intent carries no mainYear extra.
     */
    public int mainYear = 2022;

    public ContactWrapper contact;


    public static Intent createIntent(Context context, int year) {
        Intent intent = new Intent(context, KaiyunVideoListActivity.class);
        intent.putExtra("mainYear", year);
        return intent;
    }


    public final void loadVideoInfo() {
        // Sends the contact's name, the birthday passed through dropLastTwo, the gender and the
        // year as text.
        NetRepository.getVideoInfo(contact.getName(), ElrevanDateFormat.dropLastTwo(contact.getBirthday()), contact.getGender(), String.valueOf(mainYear),
                new JsonCallback<ZwzVideoDataModel>() {
                    @Override
                    public void onSuccess(Response<ZwzVideoDataModel> response) {
                        ZwzVideoDataModel datamodel = response.body();
                        // This local list shadows the field, hence the qualified names below.
                        List<ZwzVideoDataModel.VideoAnalysesBean.DecBean> videoList = datamodel.getVideoAnalyses().getDec();
                        // A null or empty result keeps whatever list is already shown.
                        if (videoList != null && videoList.size() > 0) {
                            KaiyunVideoListActivity.this.videoList.clear();
                            KaiyunVideoListActivity.this.videoList.addAll(videoList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public final void startVideoActivity(String url, String videoName) {

        // Callers pass the row's sign as videoName, so it travels under the video_name extra.
        Intent intent = new Intent(getActivity(), KaiyunVideoResultActivity.class);
        intent.putExtra("video_url", url);
        intent.putExtra("year", mainYear);
        intent.putExtra("video_name", videoName);
        startActivity(intent);
    }

    public final void initContact() {
        String id = ContactManager.getInstance().getCurrentPersonId();
        if (TextUtils.isEmpty(id)) {
            finish();
        }
        contact = ContactManager.Companion.getInstance().getCurrentContact(true);
        // The extra overrides the default year; the title, the image, the fetch and the menu all
        // read mainYear after this.
        mainYear = getIntent().getIntExtra("mainYear", mainYear);

    }

    public final void initPayManager(Bundle savedInstanceState) {
        payManager = (BaseElreVanPayVersionManager) getVersionHelper().getPayVersion(getActivity());

        payManager.onCreate(savedInstanceState);
        payManager.setOnPayCallback(new BaseElreVanPayVersionManager.OnPayCallback() {

            @Override
            public void onPaySuccess(String id) {
                // The pay id is not used; contacts are reloaded first so the refreshed contact is
                // in place before the stored video opens.
                ContactRepository.getAllRecordsDelay(list ->
                        onContactsLoaded(list)
                );
            }

            private Unit onContactsLoaded(List list) {
                contact = ContactManager.Companion.getInstance().getCurrentContact(true);
                // Plays the row saved by the tap that opened the pay dialog.
                startVideoActivity(videoUrl, videoSign);
                return null;
            }

            @Override
            public void onPayFailure() {

            }

            @Override
            public void onPayCancel() {

            }
        });
    }

    public final void initRecyclerView() {
        RecyclerView rlVideoList = findViewById(R.id.CommonYearVideo_rlVideoList);
        // The list must exist before loadVideoInfo's callback fills it.
        videoList = new ArrayList<>();
        adapter = new VideoAdapter();
        rlVideoList.setLayoutManager(new LinearLayoutManager(this));
        rlVideoList.setAdapter(adapter);
    }

    public final void initActionBarAndImage() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mainYear + getString(R.string.elrevan_plug_main_kaiyun));
        }
        ImageView topMaster = findViewById(R.id.CommonYearVideo_ivTopMaster);
        String imageUrl = VideoYearConfig.getInstance().getMasterImageUrl(mainYear);
        ImageLoader.getInstance().displayImage(this, imageUrl, topMaster, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        setContentView(R.layout.activity_kaiyun);
        // Contact and mainYear come first: the title, the fetch and the unlock check all read
        // them.
        initContact();
        initActionBarAndImage();
        initRecyclerView();
        initPayManager(savedInstanceState);
        loadVideoInfo();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_menu, menu);
        int year_menu;
        // The menu offers another year: from the latest year L it offers L − 1, from any other
        // year it offers L.
        if (mainYear == VideoYearConfig.getInstance().getLatestYear()) {
            year_menu = mainYear - 1;
        } else {
            year_menu = VideoYearConfig.getInstance().getLatestYear();
        }
        MenuItem item = menu.findItem(R.id.video_manager);
        item.setTitle("" + year_menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (i == R.id.video_manager) {
            int year;
            // Same choice as the menu title in onCreateOptionsMenu.
            if (mainYear == VideoYearConfig.getInstance().getLatestYear()) {
                year = mainYear - 1;
            } else {
                year = VideoYearConfig.getInstance().getLatestYear();
            }
            // Starts a fresh screen for that year and finishes this one, so the old year is not
            // left behind it.
            startActivity(createIntent(this, year));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.video_item);
        }
    }

    public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false: RecyclerView adds the row itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_kaiyun_item, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            ZwzVideoDataModel.VideoAnalysesBean.DecBean item = videoList.get(position);
            holder.titleView.setText(item.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked at tap time, not bind time, for the current contact and mainYear.
                    if (checkUnlocked()) {
                        startVideoActivity(item.getVedioUrl(), item.getSign());
                    } else {
                        // For 2023 and later a locked row does nothing on tap.
                        if (mainYear < 2023) {

                            videoUrl = item.getVedioUrl();
                            videoSign = item.getSign();
                            Person person = ContactManager.getInstance().toPerson(contact);
                            // The url and sign are saved first, since the pay callback reads them
                            // after payment.
                            payManager.showVideoPayDialog(KaiyunVideoListActivity.this, person, mainYear, true);
                        }
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            // An example contact sees at most the first row; for example, 5 loaded videos still
            // give a count of 1.
            if (contact.getIsExample()) {
                if (videoList.size() > 0)
                    return 1;
                else
                    return 0;
            }
            return videoList.size();
        }
    }

    public final boolean checkUnlocked() {
        boolean isUnlocked = UnlockManager.Companion.getInstance().isVideoUnlockedForContact(contact, mainYear);
        return isUnlocked;
    }

}
