/*
 * Shows a searchable list of countries in a RecyclerView, with banner ad Views interleaved in the
 * same row list. recyclerViewItems holds CountriesCamModel rows and View banners, which
 * getItemViewType tells apart by instanceof. onCreateViewHolder inflates a country row or an empty
 * ad container, and onBindViewHolder fills it. getFilter narrows both the row list and the plain
 * country list by name, and publishResults swaps the results into the *Filtered fields that the
 * count, type and bind methods read. A click either reports the country to WebCamsAdapterListener
 * or opens AllCameras for it.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.countrieswebcams;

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
import java.util.List;

public class CountriesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final int ITEM_VIEW_TYPE = 0;
    /**
     * This is the full row list in display order, mixing CountriesCamModel entries and banner
     * Views. The filter reads it but does not change it.
     */
    public List<Object> recyclerViewItems;
    public ArrayList<CountriesCamModel> countriesCamModelArrayList;
    public ArrayList<CountriesCamModel> countriesCamModelArrayListFiltered;
    /**
     * These are the rows on screen. It is the same object as recyclerViewItems until
     * publishResults replaces it.
     */
    public List<Object> recyclerViewItemsFiltered;
    public WebCamsAdapterListener adapterListener;
    public boolean filtered = false;

    public CountriesRecyclerViewAdapter(Context context, ArrayList<CountriesCamModel> countriesCamModelArrayList, WebCamsAdapterListener adapterListener, List<Object> recyclerViewItems) {
        this.context = context;
        this.countriesCamModelArrayList = countriesCamModelArrayList;
        // The filtered fields start as the same list objects as the full ones, so before any
        // search the adapter shows every row.
        this.countriesCamModelArrayListFiltered = countriesCamModelArrayList;
        this.recyclerViewItems = recyclerViewItems;
        this.recyclerViewItemsFiltered = recyclerViewItems;
        this.adapterListener = adapterListener;
    }

    private static final int BANNER_AD_VIEW_TYPE = 1;


    /**
     * Used to inflate rows and to start AllCameras on click.
     */
    public Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TYPE:
            default:
                // Any type other than BANNER_AD_VIEW_TYPE gets the country row layout.
                final View country_row = LayoutInflater.from(context).inflate(R.layout.mothsleep_country_cam_videos_layout, parent, false);
                return new ViewHolder(country_row);

            case BANNER_AD_VIEW_TYPE:
                // Only an empty container is inflated here. The ad View itself is added in
                // onBindViewHolder.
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

                // The row is left unbound when countriesCamModelArrayListFiltered is empty or
                // position lies past the end of recyclerViewItemsFiltered.
                if (!(countriesCamModelArrayListFiltered.size() > 0)) {
                    return;
                }

                if (!(position < recyclerViewItemsFiltered.size())) {
                    return;
                }
                // The guards above check the bound position, but the entry is read at the holder's
                // adapter position. The ITEM type means the entry is not a View, and the cast
                // assumes it is a CountriesCamModel.
                final CountriesCamModel countriesCamModel = (CountriesCamModel) recyclerViewItemsFiltered.get(holder.getAdapterPosition());
                viewHolder.country_flag.setImageResource(countriesCamModel.getCountry_flag());
                viewHolder.country_name.setText(countriesCamModel.getCountry_name());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // filtered is set only in performFiltering, when some name matches, and
                        // nothing in this class clears it. After such a search, clicks go to
                        // adapterListener with the entry from recyclerViewItemsFiltered. Otherwise
                        // AllCameras opens with the row's code under the "country" extra.
                        if (filtered){
                            // The listener path reads recyclerViewItemsFiltered again, at the
                            // position captured at bind time.
                            adapterListener.onWebCamSelected((CountriesCamModel) recyclerViewItemsFiltered.get(position));
                        }
                        else {
                            Intent intent = new Intent(context, AllCameras.class);
                            // countriesCamModel was captured at bind time, so the code sent is the
                            // one for the row as it was bound.
                            String country = countriesCamModel.getCountry_code();
                            intent.putExtra("country", country);
                            context.startActivity(intent);
                        }
                    }
                });
                break;

            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                // Every type other than ITEM lands here, and the list entry is the ad View itself.
                View bannerLayoutView = (View) recyclerViewItemsFiltered.get(position);
                CountriesRecyclerViewAdapter.AdViewHolder adViewHolder = (CountriesRecyclerViewAdapter.AdViewHolder) holder;

                ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;
                // A recycled container may still hold another banner, so it is cleared. The ad
                // View is then detached from its old parent, because addView throws for a View
                // that already has one.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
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
    public int getItemCount() {
        return recyclerViewItemsFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query hands back the two full lists unchanged.
                if (charString.isEmpty())
                {
                    filterResults.values = new Object[]{recyclerViewItems, countriesCamModelArrayList};
                }

                else
                {
                    ArrayList<Object> filteredList = new ArrayList<>();
                    ArrayList<CountriesCamModel> filteredCountries = new ArrayList<>();
                    // Only CountriesCamModel entries are tested, so banner Views never appear
                    // among the shown rows during a search.
                    for (Object listItem : recyclerViewItems)
                    {
                        if (listItem instanceof CountriesCamModel){
                            CountriesCamModel countriesCamModel = (CountriesCamModel) listItem;
                            // The match is a case-insensitive substring test with both sides
                            // lowercased, so the query "AN" keeps a name such as "Japan".
                            if (countriesCamModel.getCountry_name().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(countriesCamModel);
                                filtered = true;
                            }
                        }
                    }
                    // The plain country list is filtered by the same rule into the list that
                    // becomes countriesCamModelArrayListFiltered.
                    for (CountriesCamModel countriesCamModel : countriesCamModelArrayList)
                    {
                        if (countriesCamModel.getCountry_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredCountries.add(countriesCamModel);
                            filtered = true;
                        }
                    }
                    filterResults.values = new Object[]{filteredList, filteredCountries};
                }

                // This runs on the filter's worker thread, so both lists are carried in the
                // results, and publishResults sets the filtered fields on the UI thread.
                return filterResults;
            }
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                Object[] lists = (Object[]) filterResults.values;
                // The array order from performFiltering is fixed, with index 0 as the row list and
                // index 1 as the country list. notifyDataSetChanged then redraws every row.
                recyclerViewItemsFiltered = (List<Object>) lists[0];
                countriesCamModelArrayListFiltered = (ArrayList<CountriesCamModel>) lists[1];
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView country_flag;
        TextView country_name;
        ImageView view;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each holder caches its looked-up views once, so binding does not search the row
            // layout again.
            country_flag = itemView.findViewById(R.id.country_flag);
            country_name = itemView.findViewById(R.id.country_name);
            view = itemView.findViewById(R.id.view);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the chosen country when a row is clicked after a matching search.
     */
    public interface WebCamsAdapterListener{
        void onWebCamSelected(CountriesCamModel countriesCamModel);
    }
}
