/*
 * Serves as both the adapter and the item-click listener of the checkout's ListView, so the host
 * must register it in both roles. The field selected holds the single checked channel. getView
 * draws each radio from it, and onItemClick moves it and reports the new index.
 */
package com.talvavan.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.talvavan.pay.model.PayChannelModel;

import java.util.List;

/**
 * The checkout's list of pay channels, one chosen (the first at start). A tap chooses a channel
 * and reports its index in the channel list (rows above the list, such as a header, not counted).
 */
public class PayChannelAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /** Told which channel was chosen. */
    public interface ChannelSelectListener {
        void onChannelSelected(int position);
    }

    private final Context context;
    /**
     * The caller's list is kept without copying, so later changes to it show after
     * notifyDataSetChanged.
     */
    private final List<PayChannelModel> channels;
    /**
     * An index into channels, not a ListView position. It starts at 0, so the first channel is
     * checked before any tap.
     */
    private int selected = 0;
    private ChannelSelectListener listener;

    public PayChannelAdapter(Context context, List<PayChannelModel> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setOnSelectListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public PayChannelModel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old RadioButton, so setChecked runs on every call to clear any
        // earlier check.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pay_list_item_channel, parent, false);
        RadioButton button = view.findViewById(R.id.pay_channel_name);
        button.setText(getItem(position).getName());
        button.setChecked(position == selected);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header row, tapping position 1 gives index 0, the first channel. A tap on the
        // header (-1) or on a footer past the end is ignored.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= channels.size()) {
            return;
        }
        selected = index;
        // Redraws every row so the radio that was checked before unchecks.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChannelSelected(index);
        }
    }
}
