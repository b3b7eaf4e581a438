package item;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drakeet.multitype.ItemViewBinder;

/**
 * The fast-list library's ItemBinder, on MultiType: binds one item type of a list: inflates
 * {@link #getLayoutId()} and fills it in {@link #convert}.
 */
public abstract class ItemBinder<T> extends ItemViewBinder<T, ItemViewHolder> {

    public abstract int getLayoutId();

    public abstract void convert(ItemViewHolder holder, T item);

    @Override
    public ItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, T item) {
        convert(holder, item);
    }

    /** The row's position in the list. */
    public int getPosition(ItemViewHolder holder) {
        return holder.getAdapterPosition();
    }
}
