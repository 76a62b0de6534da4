/*
 * RecyclerView adapter for BaseItem lists, using each item's layout type as the view type and a
 * shared factory to create holders. setItems replaces the list and, before notifying, caches per
 * layout type the child ids of the first CellItem whose ids are non-null, so onCreateViewHolder
 * can pass them to the factory for that view type. Binding hands the item at a position to its
 * holder.
 */
package analytics;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.elements.BaseItem;
import app.layout.elements.CellItem;
import app.viewholder.AdapterFactoryBase;
import app.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {

    private List items = new ArrayList<>();
    private SparseArray subItemsByType = new SparseArray<>();
    private AdapterFactoryBase viewHolderFactory;

    public ItemAdapter(AdapterFactoryBase viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    private void cacheSubItems(List itemList) {
        // Cleared first so layout types from an earlier list do not linger.
        subItemsByType.clear();
        for (BaseItem item : (List<BaseItem>) itemList) {
            int layoutType = item.getLayoutType();
            if (item instanceof CellItem && subItemsByType.get(layoutType) == null) {
                subItemsByType.put(layoutType, ((CellItem) item).getChildIds());
            }
        }
    }

    public List getItems() {
        return this.items;
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(((BaseItem) items.get(position)));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The factory gets null for view types with no cached CellItem ids.
        return viewHolderFactory.createViewHolder(viewType, parent, (List) subItemsByType.get(viewType));
    }

    public void setItems(List items) {
        this.items = items;
        cacheSubItems(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((BaseItem) items.get(position)).getLayoutType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }
}
