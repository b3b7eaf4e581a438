/*
 * Supplies WheelView item views as single-line centred TextViews, reusing a passed-in TextView
 * when it can; subclasses supply only the count and each item's text. Text size and colour set
 * here apply to views styled afterwards, and the adapter keeps its own observer list, which
 * notifyDataChanged and notifyDataInvalidated walk.
 */
package oms.mmc.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel items shown as centred text lines; subclasses give the count and each item's text.
 */
public abstract class TextWheelAdapter implements WheelViewAdapter {
    protected final Context context;
    /**
     * Text size in sp, as configureTextView applies it.
     */
    private int textSize = 18;
    private int textColor = Color.BLACK;
    private final List<DataSetObserver> observers = new LinkedList<>();

    protected TextWheelAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused only if it is a TextView; its text and style are fully reset,
        // so nothing from another item shows.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItemText(index));
        configureTextView(view);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Blank but styled the same as real items, so empty rows keep the same height.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText("");
        configureTextView(view);
        return view;
    }

    /** Styles an item's text view. */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        // 8 dp of vertical padding converted to pixels: at density 2.0 it is 16 px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** The items changed; the wheel redraws them. */
    public void notifyDataChanged() {
        // Observers are called in registration order.
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    /** The items were replaced; the wheel drops its cached views. */
    public void notifyDataInvalidated() {
        for (DataSetObserver observer : observers) {
            observer.onInvalidated();
        }
    }
}
