package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.support.v4.content.a;

import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartComplete;
import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanChart;

final class YunChengLoader extends a {
    private ElrevanChart dataLoader;
    private ChartComplete callback;

    public YunChengLoader(Context context, ChartComplete callback) {
        super(context);
        this.callback = callback;
    }

    // Builds the chart data for the loader's result
    @Override
    public final Object c() {
        // A new ElrevanChart is built with the callback on every call and replaces the stored one.
        dataLoader = new ElrevanChart(h, callback);
        return dataLoader;
    }

    @Override
    protected final void d() {
        e();
    }
}
