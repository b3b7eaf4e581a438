/*
 * Shows a web page, whose address comes from the launching intent's data URI, in a WebView with a
 * progress bar, a retry overlay and a share action. onCreate sets the optional title and inflates
 * the layout, then initViews finds the views, turns the hint text into HTML and, in debug mode
 * only, into tappable links, and setupWebView configures and loads the page. The layout must be
 * set before initViews, because every view lookup depends on it. The WebView is paused, resumed
 * and destroyed together with the activity. Sharing plays a sound and renders one layout as an
 * image on a separate thread.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.lunar.ActivityUtils;
import app.lunar.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseActivity;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;

public class KaiyunFreeBrower extends ElreVanBaseActivity {

    /**
     * Assigned in initViews; null until the layout is inflated.
     */
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Both patterns open the same external page, and the intent passed along carries the second
     * resource string as the browser title.
     */
    public void linkFacebookText(TextView textView) {
        final Intent intent = new Intent();
        intent.putExtra("title", getString(R.string.elrevan_video_player_lingji_facebook2));
        textView.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder sb = new SpannableStringBuilder(
                textView.getText());

        // The resource text is compiled as a regular expression, so any regex metacharacters in it
        // act as pattern syntax, not literal text.
        applySpanToPattern(textView, sb,
                Pattern.compile(getString(R.string.elrevan_video_player_lingji_facebook1)),
                new LinkSpan(new LinkSpanCallback() {
                        @Override
                        public void onLinkClick() {
                            ActionBarBrower.goBrowser(getActivity(), "https://www.facebook.com/examplepage", intent);
                        }

                        @Override
                        public void applyStyle(TextPaint textPaint) {
                            textPaint.setColor(getResources().getColor(R.color.elrevan_video_text_facebook));
                            textPaint.setUnderlineText(false);
                        }
                    }));

        applySpanToPattern(textView, sb,
                Pattern.compile(getString(R.string.elrevan_video_player_lingji_facebook2)),
                new LinkSpan(new LinkSpanCallback() {
                    @Override
                    public void onLinkClick() {
                        ActionBarBrower.goBrowser(getActivity(), "https://www.facebook.com/examplepage", intent);
                    }

                    @Override
                    public void applyStyle(TextPaint textPaint) {
                        textPaint.setColor(getResources().getColor(R.color.elrevan_video_text_facebook));
                        textPaint.setUnderlineText(false);
                    }
                }));
    }

    public final void initViews() {
        progressBar = findViewById(R.id.webview_progressbar);
        webView = findViewById(R.id.video_layout_webview);
        TextView hint = findViewById(R.id.video_hint_lingji_text);
        // toString drops any spans already on the layout text before it is reparsed as HTML.
        hint.setText(Html.fromHtml(hint.getText().toString()));
        if (((BaseElreVanApplication)getApplication()).isDebugMode()) {
            linkFacebookText(hint);
        }
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        // Requires the launching intent to carry a data URI, since getData() is dereferenced with
        // no check.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //启用JS
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setBuiltInZoomControls(false); //不显示放大缩小
        webSettings.setSupportZoom(false); //不可以缩放
        webSettings.setDomStorageEnabled(true); //启用DOM存储
        final String url = getIntent().getData().toString();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The activity progress scale runs from 0 to 10000, so the WebView's 0–100 value
                // is scaled: 45 becomes 4500.
                KaiyunFreeBrower.this.setProgress(newProgress * 100);

                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Hides the page and shows the start overlay, whose play button reloads the same URL.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.setVisibility(View.INVISIBLE);
                findViewById(R.id.start_lay).setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), getString(R.string.elrevan_video_network_notgood),Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web addresses stay inside the WebView; any other scheme is handed to the system
                // through ACTION_VIEW, and if no app can open it the exception is ignored while
                // true still stops the WebView from trying to load it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }

                return true;
            }
        });

        findViewById(R.id.video_play_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.start_lay).setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        });
        // An empty URL skips the first load, leaving only the play button to request it.
        if (!StringUtils.isEmpty(url)) {
            //加载网页
            webView.loadUrl(url);
        }
    }

    /**
     * Each call sets the text again, and LinkMovementMethod is what lets the TextView deliver taps
     * to its ClickableSpans; INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start
     * but not at its end.
     */
    public final void setSpanOnRange(TextView textView, SpannableStringBuilder sb, int start, int end, ClickableSpan span) {
        sb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(sb);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Empty matches are skipped, so a pattern that can match zero characters adds no links there.
     */
    public final void applySpanToPattern(TextView textView, SpannableStringBuilder sb, Pattern pattern, ClickableSpan span) {
        Matcher matcher = pattern.matcher(sb.toString());
        while (matcher.find()) {
            String text = matcher.group();
            if (StringUtils.isEmpty(text)) {
                continue;
            }

            int start = matcher.start();
            int end = matcher.end();
            // Setting a span object that is already attached moves it rather than adding a second
            // range. For that reason every match after the first gets a fresh LinkSpan sharing the
            // same callback. For example, in "A x A" with pattern "A", the first match links 0..1,
            // and the second, seeing the span already attached, links 4..5 with a copy. A span
            // that is not a LinkSpan is reused, so only its last match keeps it.
            ClickableSpan target = (sb.getSpanStart(span) >= 0 && span instanceof LinkSpan)
                    ? new LinkSpan(((LinkSpan) span).callback) : span;
            setSpanOnRange(textView, sb, start, end, target);
        }
    }

    /**
     * Lets each link supply its own look and click action without a separate span subclass.
     */
    public interface LinkSpanCallback{
        void applyStyle(TextPaint textPaint);

        void onLinkClick();
    }

    public class LinkSpan extends ClickableSpan {
        /**
         * Public so applySpanToPattern can build copies that share this callback.
         */
        public LinkSpanCallback callback;
        public LinkSpan(LinkSpanCallback linkSpanCallback) {
            this.callback = linkSpanCallback;
        }
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            callback.applyStyle(tp);
        }

        @Override
        public void onClick(View view) {
            callback.onLinkClick();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setActionBarTitle(title);
        }
        setContentView(R.layout.activity_kaiyun_free_video);
        initViews();
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its parent before destroy, so no destroyed view stays in the
        // hierarchy.
        webView.stopLoading();
        LinearLayout layout = findViewById(R.id.free_webview_parent);
        layout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu supplies the share item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
            shareScreenshot();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * The player releases itself when the sound ends, and the image is compressed as JPEG at
     * quality 90 with RGB_565 pixels; the share title string is passed twice.
     */
    public final void shareScreenshot() {
        MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
        Toast.makeText(getActivity(), R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = getString(R.string.elrevan_plug_app_share_title);
                String body = getString(R.string.elrevan_plug_app_share_text, getActivity().getPackageName());
                LinearLayout layout = (LinearLayout)findViewById(R.id.video_free_share_layout);
                ActivityUtils.shareViewAsImage(getActivity(), layout, Bitmap.CompressFormat.JPEG, 90, Bitmap.Config.RGB_565,
                        title, title, body);
            }
        }).start();
    }
}
