/*
 * Collects a message and an optional contact, posts them as a form with the package name to the
 * feedback path on a background thread, and hands the outcome back to the main thread. A
 * successful HTTP status closes the screen; a failure or network error shows a toast and lets the
 * user send again. Subclasses change the title and back button through the two setup hooks, which
 * onCreate calls after the layout is set.
 */
package oms.mmc.feedback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import api.ApiConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;

/**
 * The feedback screen of the feedback library: a title bar with a back button, the message and a
 * contact field; sending posts them with the app's package to the feedback server and closes the
 * screen once the server has stored them. Apps set the title and the back button's look.
 */
public class FeedBackActivity extends Activity {
    /**
     * One client shared by every instance of this screen.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private EditText contentView;
    private EditText contactView;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        setupTitle((TextView) findViewById(R.id.feedback_title));
        setupBackButton((Button) findViewById(R.id.feedback_back));
        contentView = (EditText) findViewById(R.id.feedback_content);
        contactView = (EditText) findViewById(R.id.feedback_contact);
        sendButton = (Button) findViewById(R.id.feedback_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Leaves the title as the layout has it unless a subclass overrides it.
     */
    protected void setupTitle(TextView titleView) {
    }

    protected void setupBackButton(Button backButton) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void send() {
        String content = contentView.getText().toString().trim();
        // A message that is blank after trimming sends nothing; the contact may be empty and is
        // then sent as an empty string.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until the result arrives so a second tap cannot post the same message twice;
        // only a failure enables it again.
        sendButton.setEnabled(false);
        final Request request = new Request.Builder().url(ApiConfig.buildUrl("/feedback"))
                .post(new FormBody.Builder().add("package", getPackageName()).add("content", content)
                        .add("contact", contactView.getText().toString().trim()).build())
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                // The response is closed by the try block; any non-2xx status counts as a failure
                // just like an IOException.
                try (Response response = client.newCall(request).execute()) {
                    ok = response.isSuccessful();
                } catch (IOException e) {
                    ok = false;
                }
                final boolean sent = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onSent(sent);
                    }
                });
            }
        }).start();
    }

    private void onSent(boolean sent) {
        // If the screen was left while the request ran, the result is dropped.
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, sent ? R.string.feedback_sent : R.string.feedback_failed, Toast.LENGTH_SHORT).show();
        if (sent) {
            finish();
        } else {
            sendButton.setEnabled(true);
        }
    }
}
