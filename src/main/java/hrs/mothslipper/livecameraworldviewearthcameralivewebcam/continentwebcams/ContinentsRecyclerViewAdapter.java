/*
 * Shows continents as a RecyclerView list that can mix banner ad Views between rows, and opens
 * AllCameras for the clicked continent. recyclerViewItems sets the row count and, through
 * instanceof View, each row's type. Continent rows take their icon, name and code from
 * continentsCamModelArrayList. Banner rows attach the stored ad View to an empty container when
 * they are bound.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.continentwebcams;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.R;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.AllCameras;

import java.util.ArrayList;
import java.util.List;

public class ContinentsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<ContinentsCamModel> continentsCamModelArrayList;
    /**
     * This list drives getItemCount and getItemViewType. View entries become banner rows and all
     * other entries become continent rows.
     */
    private List<Object> recyclerViewItems;
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    public ContinentsRecyclerViewAdapter(Context context, ArrayList<ContinentsCamModel> continentsCamModelArrayList, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
        this.continentsCamModelArrayList = continentsCamModelArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TYPE:
            default:
                // Unknown view types fall back to the continent row layout.
                final View continent_row = LayoutInflater.from(context).inflate(R.layout.mothsleep_continent_cam_videos_layout, parent, false);
                return new ViewHolder(continent_row);

            case BANNER_AD_VIEW_TYPE:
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
                // The icon and name come from continentsCamModelArrayList at the holder's adapter
                // position. That is the same index recyclerViewItems uses to pick this row's type.
                viewHolder.icon.setImageResource(continentsCamModelArrayList.get(holder.getAdapterPosition()).getContinent());
                viewHolder.name.setText(continentsCamModelArrayList.get(holder.getAdapterPosition()).getContinent_name());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The continent code is looked up at click time, using the holder's
                        // adapter position at that moment rather than the position captured at
                        // bind time, and is sent as the "continent" extra.
                        Intent intent = new Intent(context, AllCameras.class);
                        String continent = continentsCamModelArrayList.get(holder.getAdapterPosition()).getContinent_code();
                        intent.putExtra("continent", continent);
                        context.startActivity(intent);
                    }
                });
                break;

            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                // The list entry at this position is itself the ad View.
                View bannerLayoutView = (View) recyclerViewItems.get(position);
                ContinentsRecyclerViewAdapter.AdViewHolder adViewHolder = (ContinentsRecyclerViewAdapter.AdViewHolder) holder;

                ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;
                // The recycled container is emptied first. The ad View is then detached from any
                // former parent, because addView throws if the View already has one.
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
        Object recyclerViewItem = recyclerViewItems.get(position);

        if (recyclerViewItem instanceof View) {
            return BANNER_AD_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.country_flag);
            name = itemView.findViewById(R.id.country_name);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }
}
