/*
 * Shows a searchable list of camera categories in a RecyclerView, with banner ad Views mixed into
 * the same row list. recyclerViewItems holds both CategoriesCamModel entries and ready-made View
 * objects. getItemViewType tells them apart by instanceof, onCreateViewHolder inflates either a
 * row or an empty container, and onBindViewHolder fills it. getFilter builds narrowed copies of
 * both lists off the UI thread, and publishResults swaps them into the *Filtered fields that the
 * count, type and bind calls read. A row click either reports the category to
 * WebCamsAdapterListener after a matching search or opens AllCameras for that category.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.categorieswebcams;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.R;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.AllCameras;

import java.util.ArrayList;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * These are the view type codes returned by getItemViewType. A banner is any list entry that
     * is a View, and every other entry is treated as a category row.
     */
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    public Context context;
    public ArrayList<CategoriesCamModel> categoriesCamModelArrayList;
    public ArrayList<CategoriesCamModel> categoriesCamModelArrayListFiltered;
    /**
     * This is the full row list, with CategoriesCamModel entries and banner View entries in
     * display order. The filter reads it as its source and does not change it.
     */
    public ArrayList<Object> recyclerViewItems;
    /**
     * These are the rows currently shown. It starts as the same list object as recyclerViewItems
     * until publishResults replaces it, so getItemCount, getItemViewType and onBindViewHolder all
     * index into it.
     */
    public ArrayList<Object> recyclerViewItemsFiltered;
    public WebCamsAdapterListener adapterListener;
    /**
     * Becomes true in performFiltering when at least one name matches a non-empty query. onClick
     * reads it to choose between the listener and starting AllCameras.
     */
    public boolean filtered = false;

    public CategoryRecyclerViewAdapter(Context context, ArrayList<CategoriesCamModel> categoriesCamModelArrayList, WebCamsAdapterListener adapterListener, ArrayList<Object> recyclerViewItems) {
        this.context = context;
        this.categoriesCamModelArrayList = categoriesCamModelArrayList;
        // Both filtered fields begin as the very same list objects as the full ones, so before any
        // search the adapter shows every row.
        this.categoriesCamModelArrayListFiltered = categoriesCamModelArrayList;
        this.adapterListener = adapterListener;
        this.recyclerViewItems = recyclerViewItems;
        this.recyclerViewItemsFiltered = recyclerViewItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TYPE:
                // Fall through.
            default:
                // Unknown view types also get the category row layout.
                final View cat_row = LayoutInflater.from(context).inflate(R.layout.mothsleep_category_cam_videos_layout, parent, false);
                return new ViewHolder(cat_row);

            case BANNER_AD_VIEW_TYPE:
                // The banner holder gets only an empty container layout. The ad View itself is
                // attached to it later in onBindViewHolder.
                View bannerLayoutView = LayoutInflater.from(context).inflate(R.layout.mothsleep_container, parent, false);
                return new AdViewHolder(bannerLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_VIEW_TYPE:
                ViewHolder viewHolder = (ViewHolder) holder;

                // Binding stops early, leaving the row as it was last bound, when the full
                // category list is empty or position lies past the end of the filtered list.
                if (!(categoriesCamModelArrayList.size() > 0)) {
                    return;
                }
                if (!(position < recyclerViewItemsFiltered.size())) {
                    return;
                }

                // position indexes straight into recyclerViewItemsFiltered. The ITEM type means
                // the entry is not a View, and the cast assumes it is a CategoriesCamModel.
                final CategoriesCamModel categoriesCamModel = (CategoriesCamModel) recyclerViewItemsFiltered.get(position);
                viewHolder.icon.setImageResource(categoriesCamModel.getCategory_icon());
                viewHolder.name.setText(categoriesCamModel.getCategory_name());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured at bind time, but a filter may swap the lists
                        // before the click. This check runs again at click time so get(position)
                        // stays within the list.
                        if (!(position < recyclerViewItemsFiltered.size())) {
                            return;
                        }
                        if (filtered){
                            adapterListener.onWebCamSelected((CategoriesCamModel) recyclerViewItemsFiltered.get(position));
                        }
                        else {
                            // On the unfiltered path, AllCameras receives the bound category's
                            // code under the "category" extra.
                            Intent intent = new Intent(context, AllCameras.class);
                            String category = categoriesCamModel.getCategory_code();
                            intent.putExtra("category", category);
                            context.startActivity(intent);
                        }

                    }
                });
                break;

            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                // Any type other than ITEM lands here, and the list entry at this position is
                // itself the ad View to show.
                View bannerLayoutView = (View) recyclerViewItemsFiltered.get(position);
                CategoryRecyclerViewAdapter.AdViewHolder adViewHolder = (CategoryRecyclerViewAdapter.AdViewHolder) holder;

                ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;
                // A recycled container may still hold a banner from an earlier position, so it is
                // emptied first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A View may have only one parent, and addView throws if it already has one. So
                // the banner is detached from whichever container held it before, for example
                // after it scrolls off screen and back.
                if (bannerLayoutView.getParent() != null) {
                    ((ViewGroup) bannerLayoutView.getParent()).removeView(bannerLayoutView);
                }

                adCardView.addView(bannerLayoutView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = recyclerViewItemsFiltered.get(position);

        if (recyclerViewItem instanceof View) {
            return BANNER_AD_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // Matching lowercases both the name and the query and tests for a substring, so
                // the query "EA" keeps a name such as "Beach".
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty())
                {
                    // An empty query hands back the two full lists as they are.
                    filterResults.values = new Object[]{recyclerViewItems, categoriesCamModelArrayList};
                }

                else
                {
                    ArrayList<Object> filteredList = new ArrayList<>();
                    ArrayList<CategoriesCamModel> filteredCategories = new ArrayList<>();
                    // Only CategoriesCamModel entries are tested, so banner Views are dropped from
                    // the shown rows during a search.
                    for (Object listItem : recyclerViewItems)
                    {
                        if (listItem instanceof CategoriesCamModel){
                            CategoriesCamModel categoriesCamModel = (CategoriesCamModel) listItem;
                            if (categoriesCamModel.getCategory_name().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(categoriesCamModel);
                                filtered = true;
                            }
                        }
                    }
                    // The plain category list is filtered separately by the same rule, and the
                    // result becomes categoriesCamModelArrayListFiltered.
                    for (CategoriesCamModel categoriesCamModel : categoriesCamModelArrayList)
                    {
                        if (categoriesCamModel.getCategory_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredCategories.add(categoriesCamModel);
                            filtered = true;
                        }
                    }
                    filterResults.values = new Object[]{filteredList, filteredCategories};
                }

                // This runs on the filter's worker thread, so both lists are carried in the
                // results, and publishResults sets the filtered fields on the UI thread.
                return filterResults;
            }
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                Object[] lists = (Object[]) filterResults.values;
                // lists[0] becomes the shown rows and lists[1] the filtered categories, in the
                // order performFiltering packed them. notifyDataSetChanged then rebinds every row.
                recyclerViewItemsFiltered = (ArrayList<Object>) lists[0];
                categoriesCamModelArrayListFiltered = (ArrayList<CategoriesCamModel>) lists[1];
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return recyclerViewItemsFiltered.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The category icon and name reuse the country_flag and country_name view ids from the
            // row layout.
            icon = itemView.findViewById(R.id.country_flag);
            name = itemView.findViewById(R.id.country_name);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the chosen category when a row is clicked after a matching search.
     */
    public interface WebCamsAdapterListener{
        void onWebCamSelected(CategoriesCamModel categoriesCamModel);
    }
}
