package item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The fast-list library's ItemViewHolder: A list row: its view and lookups of the views inside it.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }
}
