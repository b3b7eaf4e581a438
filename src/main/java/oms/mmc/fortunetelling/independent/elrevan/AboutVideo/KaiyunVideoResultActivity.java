/*
 * Plays one video that is named by URL in the launching intent. Before playing, it caches the
 * video in app storage. onCreate reads the extras, and initViews wires the widgets and works out
 * localPath. The start button calls startPlayback. If a confirmed cached copy exists, that copy is
 * played right away. Otherwise CacheVideoTask downloads the video through downloadVideo, marks it
 * as cached and then plays it. playVideo builds a fresh MediaPlayer on the SurfaceView, and the
 * needsStart and paused flags decide whether the play button starts, pauses or resumes. The shared
 * preference "video_control" decides whether tapping the video toggles the control panel, and
 * onDestroy clears it.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import app.chart.ElrevanShareHelper;

import app.lunar.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseActivity;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;

public class KaiyunVideoResultActivity extends ElreVanBaseActivity implements View.OnClickListener {
    public SurfaceView surfaceView;
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public Button displayButton;
    public ImageButton startButton;
    public Button fullscreenButton;
    public ProgressBar cacheProgressBar;
    public LinearLayout startLayout;
    public View shareLayout;

    public RelativeLayout controlView;
    /**
     * Playback position in milliseconds, saved when the surface is destroyed mid-play. Zero means
     * nothing is saved, so surfaceCreated resumes only for values above zero and then resets the
     * field to zero.
     */
    public int playPosition = 0;
    /**
     * When true, the next play click must build a new player through playVideo(0) instead of
     * pausing or resuming. It becomes true again after completion or destroy, because the old
     * player can no longer simply be started.
     */
    public Boolean needsStart = true;
    /**
     * Resume is only honoured while this is true, so a click on a player that is neither playing
     * nor paused does nothing.
     */
    public Boolean paused = true;
    public String videoUrl = null;
    public String videoName = null;
    /**
     * Stays null when external storage is not mounted. startPlayback and CacheVideoTask both check
     * for null before using it.
     */
    public String localPath = null;
    /**
     * Prefixed to the cached file name, so the same remote file name for different years gets
     * separate cache files.
     */
    public int year = 2017;
    public CacheVideoTask cacheTask;
    public SharedPreferences preferences;
    public TextView hintText;

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Surface被创建时，恢复播放
            if (playPosition > 0) {
                // Builds a brand-new player, because the one stopped in surfaceDestroyed cannot be
                // restarted directly. Seeking to the saved position happens once preparation
                // completes.
                playVideo(playPosition);
                playPosition = 0;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Surface被销毁时，记录位置并停止播放
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // Saved only if the player was actually playing, so a paused video is not resumed
                // automatically when the surface comes back.
                playPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
            }
        }
    };

    public OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 获取拖动的点
            int progress = seekBar.getProgress();
            // 播放的位置跳转
            if (mediaPlayer != null) {
                // The bar's maximum is set to the duration in milliseconds in onPrepared. Its
                // progress is therefore a position in milliseconds and can go straight to seekTo.
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        // Keeps the screen awake for the whole activity, not only while the video is playing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_kaiyun_result);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        videoUrl = getIntent().getStringExtra("video_url");
        videoName = getIntent().getStringExtra("video_name");
        year = getIntent().getIntExtra("year", 2017);

        // The title comes straight from the "video_name" extra. The same name is also the
        // preference key that marks a finished download.
        getSupportActionBar().setTitle(videoName);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Nulling the field makes later null checks treat the player as gone. needsStart is reset
        // together with it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            needsStart = true;
        }

        if (cacheTask != null) {
            // A download that is still running is cancelled. Its partial file is deleted so that
            // startPlayback never finds a truncated video.
            if (cacheTask.getStatus() != AsyncTask.Status.FINISHED) {
                cacheTask.cancel(true);
                if (localPath != null) {
                    File file = new File(localPath);
                    file.delete(); // 异常中断的情况，把文件删掉
                }
            }
        }
        // Cleared so that taps on the surface are ignored until a later playback sets the flag
        // again.
        preferences.edit().putBoolean("video_control", false).commit();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.display) { // 开始或暂停视频
            // First press: playVideo creates and prepares the player and clears needsStart itself.
            // The assignment after it only repeats that.
            if (needsStart) {
                playVideo(0);
                displayButton.setBackgroundResource(R.drawable.video_player_pause);
                needsStart = false;
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    displayButton.setBackgroundResource(R.drawable.video_player_play);
                    paused = true;
                } else {
                    // The polling thread started in onPrepared ends once isPlaying turns false, so
                    // resuming has to start a new one.
                    if (paused) {
                        displayButton.setBackgroundResource(R.drawable.video_player_pause);
                        mediaPlayer.start();
                        paused = false;
                        startProgressPolling();
                    }
                }
            }
        } else if (id == R.id.quanping) { // 全屏
            // Only flips the requested orientation. Resizing the surface and swapping the button
            // icon are done in onConfigurationChanged when it is called.
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
            }
        } else if (id == R.id.surface) { // 点击视频区域时切换控制面板的显示
            // Until playback is ready, "video_control" is false and taps on the video leave the
            // control panel alone.
            if (preferences.getBoolean("video_control", false)) {
                if (controlView.getVisibility() == View.VISIBLE) {
                    controlView.setVisibility(View.GONE);
                } else {
                    controlView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Fullscreen is set first for both orientations, and the portrait branch clears it again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
            fullscreenButton.setBackgroundResource(R.drawable.video_player_shrinkscreen);
            // 获取屏幕宽高
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_width = dm.widthPixels;
            // In landscape the surface takes the whole display. For example, a 1920x1080 display
            // gives a 1920x1080 surface.
            int screen_height = dm.heightPixels;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            params.width = screen_width;
            params.height = screen_height;
            surfaceView.setLayoutParams(params);
            surfaceView.getHolder().setFixedSize(screen_width, screen_height);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 退出全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            fullscreenButton.setBackgroundResource(R.drawable.video_player_fullscreen);
            // 获取屏幕宽高
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_width = dm.widthPixels;
            int screen_height = dm.heightPixels;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            params.width = screen_width;
            // In portrait the surface keeps the full width but only a third of the height. For
            // example, 1080x1920 gives 1080x640, because integer division truncates 1920/3.
            params.height = screen_height * 1 / 3;
            surfaceView.setLayoutParams(params);
            surfaceView.getHolder().setFixedSize(params.width, params.height);
        }
        super.onConfigurationChanged(newConfig);
    }

    // 播放视频
    public void playVideo(final int position) {
        // Cleared before the file check, so a missing file still leaves the play button in
        // pause/resume mode.
        needsStart = false;
        final File video = new File(localPath);
        // No network fallback: playback only ever reads the cached local file.
        if (!video.exists()) {
            Toast.makeText(this, "视频文件路径错误", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // 创建多媒体对象
            if (mediaPlayer != null) {
                // The previous player is released before a new one is created, so only one
                // instance holds the media resources at a time.
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置多媒体播放的视频源
            mediaPlayer.setDataSource(video.getAbsolutePath());
            // 设置使用SurfaceView来显示
            mediaPlayer.setDisplay(surfaceView.getHolder());
            // 异步的方式装载流媒体文件
            mediaPlayer.prepareAsync();

            // Preparation runs asynchronously, so start, seek and setting the bar's maximum wait
            // for this callback.
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 当Prepared事件发生时，开始播放
                    mediaPlayer.start();
                    // 直接从指定位置开始播放
                    mediaPlayer.seekTo(position);
                    // 设置视频播放进度条的最大刻度
                    seekBar.setMax(mediaPlayer.getDuration());
                    displayButton.setBackgroundResource(R.drawable.video_player_pause);
                    // 动态监听视频播放位置
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Updates the bar every 500 ms until the player stops playing,
                                // whether through pause, completion or stop. Any exception simply
                                // ends the loop.
                                while (mediaPlayer.isPlaying()) {
                                    int current = mediaPlayer.getCurrentPosition();
                                    // 设置视频播放进度条的当前刻度
                                    seekBar.setProgress(current);
                                    Thread.sleep(500);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

            });

            // reset() returns the player to its idle state, so it needs a new data source. Setting
            // needsStart therefore sends the next click through playVideo again.
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    displayButton.setBackgroundResource(R.drawable.video_player_play);
                    paused = true;
                    mediaPlayer.seekTo(0);
                    seekBar.setProgress(0);
                    mediaPlayer.pause();
                    mediaPlayer.reset();
                    needsStart = true;
                }
            });

            // Returning false tells MediaPlayer the error was not handled, and MediaPlayer then
            // calls the completion listener, which resets the UI.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same 500 ms polling loop as in onPrepared, used after a resume. It stops by itself once
     * playback pauses or ends.
     */
    private void startProgressPolling() {
        new Thread() {
            @Override
            public void run() {
                try {
                    while (mediaPlayer.isPlaying()) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs once from onCreate. The start button's click is the only entry point to caching and
     * playback, and it relies on localPath being computed here first.
     */
    public final void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        displayButton = (Button) findViewById(R.id.display);
        fullscreenButton = (Button) findViewById(R.id.quanping);
        cacheProgressBar = (ProgressBar) findViewById(R.id.cache_progressbar);
        controlView = (RelativeLayout) findViewById(R.id.control_view);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        shareLayout = findViewById(R.id.share_layout);
        hintText = (TextView) findViewById(R.id.video_hint_lingji_text);
        startLayout = (LinearLayout) findViewById(R.id.start_lay);

        // 提示文字按html解析
        Spanned spanned = Html.fromHtml(hintText.getText().toString());
        // The hint text resource holds HTML markup, so it is parsed and set back before any spans
        // are added to it.
        hintText.setText(spanned);

        updateHint();

        // The clickable spans in the hint are only added when the application reports debug mode.
        if (((BaseElreVanApplication) getApplication()).isDebugMode()) {
            applyLinks(hintText);
        }

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        displayButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);

        addSurfaceCallback();

        // localPath must exist before the start button is pressed, because startPlayback uses it
        // to check the cache.
        prepareLocalPath();

        startButton = (ImageButton) findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar stays visible while downloading. onPostExecute hides it and
                // brings the start layout back if the download fails.
                cacheProgressBar.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.GONE);
                startPlayback();
            }
        });
    }

    public final void startPlayback() {
        // Needs both the file and the per-video flag, which is written only after a successful
        // download. A leftover file without the flag is downloaded again.
        if (localPath != null && new File(localPath).exists() && preferences.getBoolean(videoName, false)) {
            preferences.edit().putBoolean("video_control", true).commit();
            cacheProgressBar.setVisibility(View.GONE);
            controlView.setVisibility(View.VISIBLE);
            playVideo(0);
        } else {
            // A new task is created on every attempt, because an AsyncTask instance can only be
            // executed once.
            cacheTask = new CacheVideoTask();
            cacheTask.execute();
        }
    }

    public final void addSurfaceCallback() {
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    public final void prepareLocalPath() {
        // If storage is not mounted, localPath stays null and the download task fails at once,
        // returning false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            String path = sdDir.getAbsolutePath();
            // getExternalFilesDir can return null, in which case the app's internal files
            // directory is used instead.
            File targetDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);

            if (targetDir == null) {
                targetDir = getApplicationContext().getFilesDir();
            }
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            // The file name is whatever follows the last slash. For example, "a/b/clip.mp4" with
            // year 12 becomes "12clip.mp4". A URL with no slash after position 0 is used whole.
            int index = videoUrl.lastIndexOf("/");
            String name = (index > 0) ? videoUrl.substring(index + 1) : videoUrl;
            localPath = targetDir + "/" + year + name;
        } else {
            Toast.makeText(KaiyunVideoResultActivity.this, "SD卡不存在！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns text matching two string resources into clickable spans. Both spans open the same page
     * through ActionBarBrower, with a "title" extra. Each pattern is searched in the builder's
     * current text.
     */
    public void applyLinks(TextView tv) {
        final Intent intent = new Intent();
        final int strId = R.string.elrevan_video_player_lingji_facebook2;
        intent.putExtra("title", getString(strId));
        // A transparent highlight stops the tapped span from being painted with a selection
        // colour.
        tv.setHighlightColor(Color.TRANSPARENT);

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(tv.getText());
        // The string resource is compiled as a regular expression, so any regex metacharacters in
        // it act as pattern syntax.
        Pattern topic = Pattern.compile(getString(R.string.elrevan_video_player_lingji_facebook1));
        SpanListener listener = new SpanListener() {
            @Override
            public void stylePaint(TextPaint p) {
                p.setColor(getResources().getColor(R.color.elrevan_video_text_facebook));
                p.setUnderlineText(false);
            }

            @Override
            public void onSpanClick() {
                ActionBarBrower.goBrowser(getActivity(), "https://www.facebook.com/examplepage", intent);
            }
        };
        findAndSpan(tv, spannableBuilder, topic, new LinkSpan(listener));

        Pattern lingji = Pattern.compile(getString(strId));
        SpanListener lingjiListener = new SpanListener() {
            @Override
            public void stylePaint(TextPaint p) {
                p.setColor(getResources().getColor(R.color.elrevan_video_text_facebook));
                p.setUnderlineText(false);
            }

            @Override
            public void onSpanClick() {
                ActionBarBrower.goBrowser(getActivity(), "https://www.facebook.com/examplepage", intent);
            }
        };
        findAndSpan(tv, spannableBuilder, lingji, new LinkSpan(lingjiListener));
    }

    /**
     * Spans every non-empty match of the pattern in the builder. Empty matches are skipped, so
     * zero-length spans are never attached.
     */
    public final void findAndSpan(TextView tv, SpannableStringBuilder spannableBuilder, Pattern pattern, ClickableSpan span) {
        Matcher m = pattern.matcher(spannableBuilder.toString());
        while (m.find()) {
            String group = m.group();
            if (StringUtils.isEmpty(group)) {
                continue;
            }
            // The span range is the matcher position. Setting an already attached span again
            // would move it, so a later match gets a new span with the same listener.
            int s = m.start();
            int e = m.end();
            ClickableSpan target = (spannableBuilder.getSpanStart(span) >= 0 && span instanceof LinkSpan)
                    ? new LinkSpan(((LinkSpan) span).listener) : span;
            // Each call re-sets the whole builder as the text, so after the last match the view
            // shows every span added so far.
            setSpan(tv, spannableBuilder, s, e, target);
        }
    }

    public final void setSpan(TextView tv, SpannableStringBuilder spannableBuilder, int s, int e, ClickableSpan span) {
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the span, while text
        // inserted at its end does not.
        spannableBuilder.setSpan(span, s, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableBuilder);
        // LinkMovementMethod is what routes taps on the text to ClickableSpan.onClick. Without it
        // the spans would be drawn but could not be clicked.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * ClickableSpan that hands both its drawing style and its click to a SpanListener. findAndSpan
     * reads the listener field when it clones a span for a repeated match.
     */
    public class LinkSpan extends ClickableSpan {
        public SpanListener listener;

        public LinkSpan(SpanListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            // Runs after the default link styling, so the listener's colour and underline setting
            // replace the defaults.
            listener.stylePaint(tp);
        }

        @Override
        public void onClick(View widget) {
            listener.onSpanClick();
        }
    }

    /**
     * Callback pair that LinkSpan uses: stylePaint adjusts the paint for every draw, and
     * onSpanClick handles a tap.
     */
    public interface SpanListener {
        void stylePaint(TextPaint p);

        void onSpanClick();
    }

    public final void updateHint() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home button simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.elrevan_plug_liunian_share) {
            shareVideo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Plays a short bundled sound, shows a toast and starts ElrevanShareHelper.share on a separate
     * thread, so the menu handler returns immediately.
     */
    public final void shareVideo() {
        MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
        mp.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The sound player is released as soon as the clip finishes, because nothing else
                // keeps a reference to it.
                mp.release();
            }
        });
        mp.start();
        Toast.makeText(getActivity(), R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ElrevanShareHelper.share(getActivity());
            }
        }).start();
    }

    /**
     * doInBackground runs the download on a worker thread, and onPostExecute updates views and
     * preferences on the UI thread. downloadVideo polls this task's cancel state through the
     * cacheTask field.
     */
    public class CacheVideoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... voids) {
            // An empty URL or a missing local path counts as a failed download, so the start
            // layout is shown again.
            if (TextUtils.isEmpty(videoUrl) || localPath == null) {
                return false;
            }
            File target = new File(localPath);
            return downloadVideo(videoUrl, target);
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result) {
                Toast.makeText(getActivity(), videoName + getString(R.string.elrevan_video_cache_done), Toast.LENGTH_LONG).show();
                cacheProgressBar.setVisibility(View.GONE);
                controlView.setVisibility(View.VISIBLE);
                // The video-name flag is what lets startPlayback reuse the file later without
                // downloading it again.
                preferences.edit().putBoolean(videoName, true).commit();
                // Enables tapping the video to toggle the control panel, now that playback is
                // about to begin.
                preferences.edit().putBoolean("video_control", true).commit();
                playVideo(0);
            } else {
                Toast.makeText(getActivity(), getString(R.string.elrevan_video_cache_failed), Toast.LENGTH_LONG).show();
                cacheProgressBar.setVisibility(View.GONE);
                updateHint();
                startLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true only for an HTTP 200 response whose body is at least 500 bytes. Every other
     * outcome returns false, including non-200 codes, exceptions and cancellation.
     */
    public final boolean downloadVideo(String url, File target) {
        boolean result = false;
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            if (connection == null) {
                return false;
            }
            // Reads that stall for 20 seconds throw an exception, which the catch below turns into
            // a false result.
            connection.setReadTimeout(20 * 1000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                int contentLength = connection.getContentLength();
                fos = new FileOutputStream(target);
                is = connection.getInputStream();
                int chunk = 0;
                int p = 0;
                byte[] buffer = new byte[4096];
                while ((chunk = is.read(buffer)) != -1) {
                    // Checked once per 4096-byte chunk. On cancel it returns false and leaves the
                    // partial file for onDestroy to delete. The finally block still closes the
                    // streams.
                    if (cacheTask.isCancelled()) {
                        return false;
                    }
                    // Counts the bytes actually written, which the size check below uses. The
                    // server's Content-Length is not consulted.
                    p += chunk;
                    fos.write(buffer, 0, chunk);
                }
                fos.flush();
                fos.close();
                is.close();
                File file = target;
                // 内容过小视为无效文件
                if (p < 500) {
                    file.delete();
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL, an I/O error or a timeout, ends here with the
            // result still false.
            String msgStr = String.valueOf(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The connection is released on every path, including the early returns inside the
            // try.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

}
