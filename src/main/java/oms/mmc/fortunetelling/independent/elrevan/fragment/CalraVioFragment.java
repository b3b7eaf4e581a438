/*
 * Shows a vertical list of CalraVio entities fetched for typeKey through CeSuanDataSource.
 * Pull-to-refresh is on and load-more is off. onViewCreated binds the two views, then
 * onActivityCreated builds the adapter and starts the first load. Each later refresh removes the
 * cache entry keyed by typeKey before loading again. A successful load replaces the contents of
 * the shared entities list, while a failure only ends the refresh animation and keeps the items
 * already shown.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calravio.adapter.CalraVioAdapter;

import calravio.talvavan.com.lib.model.CalraVioEntity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import datasource.CeSuanDataSource;
import callback.CeSuanCallback;
import listener.CeSuanListener;
import com.lzy.okgo.db.CacheManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseComponent;

/**
 * Lists CalraVio entities for typeKey, with pull-to-refresh.
 */
public class CalraVioFragment extends ElreVanBaseComponent {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Also forms the cache key "CALRAVIO_CACHE_KEY" + typeKey, which is cleared on every refresh.
     */
    private String typeKey = "zw_zwz_suanming";
    /**
     * The same list object is handed to the adapter's constructor and later to updateData. It is
     * emptied and refilled in place on each successful load.
     */
    private List<CalraVioEntity> entities = new ArrayList<>();
    private CalraVioAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.elrevan_plug_activity_calravio, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_ce);
        refreshLayout = view.findViewById(R.id.srl_ce);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only pull-to-refresh is used, so finishLoadMore in onSuccess has no gesture of its own
        // to end.
        refreshLayout.setEnableLoadMore(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        adapter = new CalraVioAdapter(requireActivity(), entities, new CeSuanListener() {
            @Override
            public void onItemClick(Activity activity, CalraVioEntity.MaterialBean materialBean) {
                // Only the "internal-url" content type does anything: its content string is opened
                // in WebBrowserActivity as a URL with an empty title. Any other type falls through
                // the switch and does nothing.
                switch (materialBean.getContent_type()) {
                    case "internal-url":
                        String url = materialBean.getContent();
                        WebBrowserActivity.goBrowser(requireContext(), url, "");
                        break;

                }
            }

        });
        adapter.initAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                CacheManager.getInstance().remove("CALRAVIO_CACHE_KEY" + typeKey);
                loadEntities();
            }
        });
        // The first load runs without clearing the cache, unlike the refresh listener above.
        loadEntities();
    }

    private void loadEntities() {
        CeSuanDataSource.getInstance().requestData(requireActivity(), typeKey, new CeSuanCallback() {
            @Override
            public void onSuccess(List<CalraVioEntity> data) {
                // This is also reached for the initial load started in onActivityCreated, when no
                // refresh gesture is active.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
                // Clearing and then adding keeps the list object the adapter was built with, so
                // both references stay in step.
                entities.clear();
                entities.addAll(data);
                adapter.updateData(entities);
            }

            @Override
            public void onFailure(String status) {
                // On failure the entities list and the adapter are left as they were.
                refreshLayout.finishRefresh(false);
            }
        });
    }

    @Override
    public String getPageName() {
        return null;
    }
}
