/*
 * Shows a title-less dialog with a transparent background that holds one recommendation image,
 * loaded from the "imgUrl" argument. Tapping the image dismisses the dialog and then follows the
 * "jumpLink" argument. Links starting with "http" open in the in-app web browser. Anything else,
 * including the default value, opens the LiuNian screen for the current contact. onStart sizes the
 * window to wrap its content once the dialog is shown.
 */
package app.recommend;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import image.ImageLoader;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.LiuNianActivity;
import oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.web.WebIntentParams;

/**
 * 推荐弹出框
 */
public class RecommendDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window setup runs before the view is returned, so the dialog must already exist when
        // onCreateView is called; requireDialog throws otherwise.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //set background transparent
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Without arguments, or with a null or empty "imgUrl", no image is requested. The link
        // then stays "innerModule", which leads to openLiuNian.
        String imgUrl = "";
        String jumpLink = "innerModule";
        Bundle bundle = getArguments();
        if (bundle != null) {
            imgUrl = bundle.getString("imgUrl");
            jumpLink = bundle.getString("jumpLink", jumpLink);
        }
        // Copied into a final local so the anonymous click listener can capture it.
        final String link = jumpLink;
        View content = inflater.inflate(R.layout.dialog_recommend_calravio, container, false);
        ImageView ivImg = (ImageView) content.findViewById(R.id.Recommend_ivImg);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(getActivity(), imgUrl, ivImg, R.drawable.img_recommend_calravio_default);
        }
        content.findViewById(R.id.Recommend_ivImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendDialog.this.dismiss();
                // This is only a prefix check, so "https" links match as well, while "innerModule"
                // does not and opens LiuNian.
                if (link.startsWith("http")) {
                    openWebPage(link);
                } else {
                    openLiuNian();
                }
            }
        });


        return content;
    }

    public final void openLiuNian() {
        Intent intent = new Intent(requireContext(), LiuNianActivity.class);
        intent.putExtra("person_id", ContactManager.getInstance().getCurrentPersonId());
        startActivity(intent);
    }

    public final void openWebPage(String link) {
        // Builds the browser's common params for the link, then sets the URL explicitly before
        // launching.
        WebIntentParams params = WebBrowserActivity.getCommonParams(requireContext(), link, "");
        params.setUrl(link);
        WebBrowserActivity.goBrowser(requireContext(), params);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        if (window != null) {
            // Applied in onStart, once the dialog window exists, so the window is sized to the
            // inflated image layout.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
