/*
 * Pairs one inflated row view with a cache of its child views. The holder stores itself as the
 * view's tag, so when a list recycles the view, get pulls the same holder back and only updates
 * position. findView looks each id up once, and the setters chain by returning the holder.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    public SparseArray<View> views;
    public View convertView;
    public int position;
    public Context context;
    public int layoutId;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;
        views = new SparseArray<View>();
        // attachToRoot is false: the list, not this code, adds the row to parent.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // A recycled view must have been made by this class or the cast fails; its layoutId is
            // not compared, so one adapter should keep one layout.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public <T extends View> T findView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = convertView.findViewById(id);
            views.put(id, v);
        }
        @SuppressWarnings({"unchecked"})
        T t = (T) v;
        return t;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView v = findView(viewId);
        v.setImageResource(resId);
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView v = findView(viewId);
        v.setText(text);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }

}
