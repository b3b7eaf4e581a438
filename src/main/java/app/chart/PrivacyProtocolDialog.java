/*
 * Shows a full-screen privacy agreement dialog on each call until the user accepts it, with a
 * clickable link to the agreement URL.
 */
package app.chart;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.lunar.PrefsUtils;
import app.renralin.KeyValueStore;
import dialog.FullScreenDialog;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class PrivacyProtocolDialog {



    public static void showPrivacyDialog(final Activity mActivity){
        // The flag defaults to true, so the dialog appears on first launch and keeps appearing
        // until "yes" stores false.
        boolean isguide = (Boolean) PrefsUtils.get(mActivity, "privacyprotocol_guide", true);
        KeyValueStore store = KeyValueStore.getInstance();
        // The agreement URL comes from KeyValueStore, falling back to the built-in address when
        // nothing is stored.
        String privacy = store.getString(mActivity, "online_private_agreement", "http://protocol.privacy.example/agreement.html");
        if (isguide){
            final FullScreenDialog dialog = new FullScreenDialog(mActivity);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View view  = inflater.inflate(R.layout.lingji_privacyprotocol_dialog, null, false);
            TextView textView =  view.findViewById(R.id.tv_all);
            TextView yes = view.findViewById(R.id.tv_yes);
            TextView no = view.findViewById(R.id.tv_no);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only accepting clears the flag; the "no" button just dismisses the dialog,
                    // so it shows again on the next call.
                    PrefsUtils.put(mActivity,"privacyprotocol_guide",false);
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            String title = "点击查看完整《用户隐私协议》";
            SpannableString ss = new SpannableString(title);
            // Offsets 6 to 14 cover the last eight characters of the 14-character title, the
            // bracketed agreement name including both brackets. Both spans use the same range, so
            // the coloured text is exactly the link.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#87CEFA")), 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new URLSpan(privacy), 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // Without LinkMovementMethod, the URLSpan is drawn but taps on it do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            dialog.setContentView(view);
            dialog.show();
        }

    }
}
