/*
 * Feeds a RecyclerView with a mixed list of webcam entries and banner ad Views, and picks a row
 * layout for each element by whether it is a View. Webcam rows show a preview loaded by Picasso
 * and a caption. A tap on the preview opens the player activity or notifies the listener, and the
 * favorite icon toggles a favorites record in DatabaseHelper, keyed by image URL. Binding the last
 * position shows the host's load-more view. The Filter narrows the mixed list and the webcam-only
 * list by city or country, and publishResults swaps in the lists that the other methods read.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.DatabaseHelper;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.MOTHSLEEP_VideoPlayActivity;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.R;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments.AllWebCamsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One list holds webcam rows and banner ad Views mixed together. The adapter position indexes that
 * mixed list, and each row reads its webcam from it.
 */
public class CamerasRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public Context context;
    public List<Object> recyclerViewItems;
    /**
     * What the adapter actually displays: getItemCount, getItemViewType and binding all index this
     * list, not recyclerViewItems.
     */
    public List<Object> recyclerViewItemsFiltered;
    public ArrayList<WebCamModel> webCamModelArrayList;
    public ArrayList<WebCamModel> webCamModelArrayListFiltered;
    public WebCamsAdapterListener adapterListener;
    public DatabaseHelper db;
    /**
     * Set true by performFiltering once any webcam matches a non-empty query, and after that a
     * preview tap goes to the listener instead of opening the player directly. An empty query
     * leaves it unchanged.
     */
    public boolean filtered = false;
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    public CamerasRecyclerViewAdapter(ArrayList<WebCamModel> webCamModelArrayList, Context context, WebCamsAdapterListener adapterListener, List<Object> recyclerViewItems) {
        this.webCamModelArrayList = webCamModelArrayList;
        // The filtered references start as the very same list objects passed in, so until a filter
        // runs the adapter reads the caller's lists directly.
        this.webCamModelArrayListFiltered = webCamModelArrayList;
        this.adapterListener = adapterListener;
        this.recyclerViewItems = recyclerViewItems;
        this.recyclerViewItemsFiltered = recyclerViewItems;
        this.context = context;
        // Each adapter opens its own DatabaseHelper on the given context for the favorite toggles.
        this.db = new DatabaseHelper(context);
    }

    /**
     * Holds the preview image, the caption TextView and the favorite icon of one webcam row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView preview, favorite;
        TextView country;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            preview = itemView.findViewById(R.id.preview);
            country = itemView.findViewById(R.id.country);
            favorite = itemView.findViewById(R.id.favorite);

        }
    }

    /**
     * Wraps the ad container layout. The ad View itself is attached at bind time, not here.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any View element counts as an ad, and every other element is treated as a webcam and
        // later cast to WebCamModel.
        return (recyclerViewItemsFiltered.get(position) instanceof View) ? BANNER_AD_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Determines the viewtype for the ad and webcam items
        switch (viewType) {
            case BANNER_AD_VIEW_TYPE:
            // Any view type other than ITEM_VIEW_TYPE also gets the ad container.
            default:
                View bannerLayoutView = LayoutInflater.from(context)
                        .inflate(R.layout.mothsleep_container, parent, false);
                return new AdViewHolder(bannerLayoutView);
            case ITEM_VIEW_TYPE:
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mothsleep_all_cam_videos_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == ITEM_VIEW_TYPE) {
            // The cast holds because onCreateViewHolder returns a ViewHolder for ITEM_VIEW_TYPE.
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Rows are left unbound and get no click listeners while there are no webcams.
            if (webCamModelArrayList.size() > 0 && position < recyclerViewItemsFiltered.size()) {

                // Reads by adapter position from the mixed list, so ads in earlier slots do not
                // shift which webcam this row shows.
                final WebCamModel webCamModel = (WebCamModel) recyclerViewItemsFiltered.get(position);
                Picasso.get().load(webCamModel.getImage_url()).into(viewHolder.preview);
                String name = webCamModel.getWebcam_title();
                String city = webCamModel.getCity();
                String country = webCamModel.getCountry();
                String timezone = webCamModel.getTimezone();
                viewHolder.country.setText(name + ", " + city + ", " + country + ", " + timezone);
                // setSelected is what starts a marquee scroll on a TextView set up to ellipsize
                // that way.
                viewHolder.country.setSelected(true);
                viewHolder.preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("onCLick", "1");
                        // The position is captured at bind time and checked again against the
                        // current list size on tap, because a filter may have shortened the list
                        // since then.
                        if (position < recyclerViewItemsFiltered.size()) {
                            if (filtered) {
                                Log.e("onCLick", "2");
                                adapterListener.onWebCamSelected((WebCamModel) recyclerViewItemsFiltered.get(position));
                            } else {
                                Log.e("onCLick", "3");
                                // Adapter positions count ads too, so the webcam-only index is
                                // looked up. In the mixed list [cam A, ad, cam B], position 2 is
                                // cam B, which is index 1 in webCamModelArrayList.
                                goToStreaming(webCamModelArrayList.indexOf(webCamModel));
                            }
                        }
                    }
                });

                viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The image URL serves as the favorites key: if it is absent the
                            // webcam is added, and if it is present the webcam is removed.
                            if (!db.check_webcam(webCamModel.getImage_url())) {
                                if (db.insert_webcam(webCamModel.getImage_url(), webCamModel.getWebcam_status(), webCamModel.getCity(), webCamModel.getCountry(), webCamModel.getViews(), webCamModel.getTimezone(), webCamModel.getWikipedia(), webCamModel.getLive_url(), webCamModel.getVideo_url(), webCamModel.getMonth_url(), webCamModel.getYear_url(), webCamModel.getLifetime_url(), webCamModel.getLatitude(), webCamModel.getLongitude())) {
                                    Toast.makeText(context, "Added to Favorites!", Toast.LENGTH_SHORT).show();
                                    viewHolder.favorite.setImageResource(R.drawable.ic_favorite_filled);
                                } else
                                    Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            } else {
                                if (db.remove_webcam(webCamModel.getImage_url())) {
                                    viewHolder.favorite.setImageResource(R.drawable.favorite_selected);
                                    Toast.makeText(context, "Removed from Favorites!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (
                                IllegalArgumentException e) {
                            // If anything in the try throws IllegalArgumentException, the webcam
                            // is inserted again here, and only a successful insert is reported
                            // with a toast and the filled icon.
                            e.printStackTrace();
                            if (db.insert_webcam(webCamModel.getImage_url(), webCamModel.getWebcam_status(), webCamModel.getCity(), webCamModel.getCountry(), webCamModel.getViews(), webCamModel.getTimezone(), webCamModel.getWikipedia(), webCamModel.getLive_url(), webCamModel.getVideo_url(), webCamModel.getMonth_url(), webCamModel.getYear_url(), webCamModel.getLifetime_url(), webCamModel.getLatitude(), webCamModel.getLongitude())) {

                                Toast.makeText(context, "Added to Favorites!", Toast.LENGTH_SHORT).show();
                                viewHolder.favorite.setImageResource(R.drawable.ic_favorite_filled);
                            }

                        }
                    }
                });
            }
        } else {
            // The ad View comes straight from the list, so the same View object is reused each
            // time its position is rebound.
            View adView = (View) recyclerViewItemsFiltered.get(position);
            ViewGroup adCardView = (ViewGroup) ((AdViewHolder) holder).itemView;
            if (adCardView.getChildCount() > 0) {
                // Clears the ad left in a recycled container so it holds only this position's ad.
                adCardView.removeAllViews();
            }
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the ad is first detached from the container it was last bound to.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);
        }

        // To load more webcams if last item is reached
        if (position == recyclerViewItemsFiltered.size() - 1) {
            // Runs when the final position is bound, whether it holds an ad or a webcam. A
            // listener of any other type throws ClassCastException, which is caught and logged.
            try {
                // The camera list screen and the All tab each have their own load-more view.
                (adapterListener instanceof AllCameras ? ((AllCameras) adapterListener).load_more : ((AllWebCamsFragment) adapterListener).load_more).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e("Exe", String.valueOf(e));
            }
        }
    }

    // To start detailed video information activity
    public void goToStreaming(int position) {
        Intent i = new Intent(context, MOTHSLEEP_VideoPlayActivity.class);
        // Here position indexes webCamModelArrayList, the webcam-only list, not the adapter's
        // mixed list.
        i.putExtra("image_url", webCamModelArrayList.get(position).getImage_url());
        i.putExtra("url", webCamModelArrayList.get(position).getVideo_url());
        i.putExtra("id", webCamModelArrayList.get(position).getWebcam_status());
        i.putExtra("views", webCamModelArrayList.get(position).getViews());
        i.putExtra("available", webCamModelArrayList.get(position).getAvailable());
        i.putExtra("live_url", webCamModelArrayList.get(position).getLive_url());
        i.putExtra("month_url", webCamModelArrayList.get(position).getMonth_url());
        i.putExtra("year_url", webCamModelArrayList.get(position).getYear_url());
        i.putExtra("lifetime_url", webCamModelArrayList.get(position).getLifetime_url());
        i.putExtra("country_code", webCamModelArrayList.get(position).getCountry_code());
        i.putExtra("name", webCamModelArrayList.get(position).getWebcam_title());
        i.putExtra("city", webCamModelArrayList.get(position).getCity());
        i.putExtra("country", webCamModelArrayList.get(position).getCountry());
        i.putExtra("timezone", webCamModelArrayList.get(position).getTimezone());
        i.putExtra("latitude", webCamModelArrayList.get(position).getLatitude());
        i.putExtra("longitude", webCamModelArrayList.get(position).getLongitude());
        i.putExtra("wikipedia", webCamModelArrayList.get(position).getWikipedia());
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // Ad Views are counted as well as webcams.
        return recyclerViewItemsFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. It reads the full lists, never the filtered ones, so
        // every query starts from all items.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // An empty query restores the full lists, packed in the same order, mixed list
                    // first, that publishResults unpacks.
                    filterResults.values = new Object[]{recyclerViewItems, webCamModelArrayList};
                } else {
                    List<Object> filteredList = new ArrayList<>();
                    ArrayList<WebCamModel> filteredWebCams = new ArrayList<>();
                    // Only WebCamModel items are kept, so a filtered list contains no ads.
                    for (Object listItem : recyclerViewItems) {
                        if (listItem instanceof WebCamModel) {
                            // Case-insensitive substring match on city or country: the query par
                            // keeps a webcam whose city is Paris.
                            if (((WebCamModel) listItem).getCity().toLowerCase().contains(charString.toLowerCase()) || ((WebCamModel) listItem).getCountry().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(listItem);
                                filtered = true;
                            }
                        }
                    }
                    // Applies the same test to the webcam-only list to collect the matching
                    // webcams.
                    for (WebCamModel webCamModel : webCamModelArrayList) {
                        if (webCamModel.getCity().toLowerCase().contains(charString.toLowerCase()) || webCamModel.getCountry().toLowerCase().contains(charString.toLowerCase())) {
                            filteredWebCams.add(webCamModel);
                            filtered = true;
                        }
                    }
                    // performFiltering runs on a Filter worker thread, so the lists are handed to
                    // publishResults, which sets them on the main thread.
                    filterResults.values = new Object[]{filteredList, filteredWebCams};
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                Object[] lists = (Object[]) filterResults.values;
                // Swapping the references on the main thread and then calling notifyDataSetChanged
                // keeps the RecyclerView's item count in step with the list it indexes.
                recyclerViewItemsFiltered = (List<Object>) lists[0];
                webCamModelArrayListFiltered = (ArrayList<WebCamModel>) lists[1];
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The host implements this, and onWebCamSelected receives the tapped webcam while a filter is
     * active.
     */
    public interface WebCamsAdapterListener {
        void onWebCamSelected(WebCamModel webCamModel);
    }
}
