/*
 * A personal page of tappable rows that all share one click listener, which routes on the tapped
 * view's id. The rows open the order home page in the in-app browser, switch the hosting
 * MainActivityNew back to its home tab, open this package's app-market page, open the service
 * center through ListenerHolder's listener, or show the privacy agreement. The agreement URL is
 * read from KeyValueStore. The version label is filled once the activity exists.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chart.ListenerHolder;
import app.lunar.ActivityUtils;
import app.lunar.DebounceClickListener;
import app.renralin.KeyValueStore;

import channel.ChannelUtils;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.MainActivityNew;
import oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseComponent;

public class MineFragment extends ElreVanBaseComponent {
    private TextView versionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.elrevan_plug_activity_mine, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All five rows are wired to the single clickListener field, so adding a row means adding
        // both a line here and a branch in onNoDoubleClick.
        findViewOrNull(R.id.tv_order_home).setOnClickListener(clickListener);
        findViewOrNull(R.id.tv_order_zw).setOnClickListener(clickListener);
        findViewOrNull(R.id.tv_comment_support).setOnClickListener(clickListener);
        findViewOrNull(R.id.tv_service_center).setOnClickListener(clickListener);
        findViewOrNull(R.id.tv_private_agreement).setOnClickListener(clickListener);
        versionText = (TextView) findViewOrNull(R.id.tv_version);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getContext() != null) {
            // The version name comes from ChannelUtil and is placed into the
            // elrevan_plug_format_version string.
            versionText.setText(getString(R.string.elrevan_plug_format_version, ChannelUtils.getVersionName(getContext())));
        }
    }

    /**
     * A chain of id checks in which at most one branch runs per tap. Ids that are not listed are
     * ignored.
     */
    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.tv_order_home) {
                // The URL is fixed, and the page title comes from the elrevan_plug_order_ce_home
                // string.
                WebBrowserActivity.goBrowser(getContext(), "https://support.example", "",
                        getString(R.string.elrevan_plug_order_ce_home));
            } else if (v.getId() == R.id.tv_order_zw) {
                // This does something only when the host is MainActivityNew. Any other host makes
                // the tap a no-op.
                if (getActivity() instanceof MainActivityNew) ((MainActivityNew) getActivity()).showHomeTab(true);
            } else if (v.getId() == R.id.tv_comment_support) {
                // The market is opened for this app's own package name, taken from the context.
                if (getContext() != null) ActivityUtils.openAppMarket(getContext(), getContext().getPackageName());
            } else if (v.getId() == R.id.tv_service_center) {
                // With no listener registered in ListenerHolder, the tap is silently ignored.
                if (ListenerHolder.getListener() != null) ListenerHolder.getListener().openServiceCenter(getActivity());
            } else if (v.getId() == R.id.tv_private_agreement) {
                if (getContext() != null) {
                    // Reads the URL stored under "online_private_agreement", passing the built-in
                    // agreement URL as the third argument.
                    String url = KeyValueStore.getInstance().getValue(getContext(), "online_private_agreement",
                            "http://protocol.example/agreement.html");
                    WebBrowserActivity.goBrowser(getContext(), url, "", getString(R.string.elrevan_plug_private_agreement));
                }
            }
        }
    };

    @Override
    public String getPageName() {
        return null;
    }
}
