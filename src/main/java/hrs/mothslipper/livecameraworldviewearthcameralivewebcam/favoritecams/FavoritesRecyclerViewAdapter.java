/*
 * Shows a list of saved favourite webcams mixed with banner rows, and lets the user open or remove
 * each favourite. The caller's recyclerViewItems list drives the RecyclerView: an entry that is a
 * View becomes a banner row, and any other entry is cast to FavoriteCamModel and bound as a
 * favourite row. Tapping a preview starts MOTHSLEEP_VideoPlayActivity with the model's fields as
 * extras. Tapping the favourite icon or long-pressing the preview asks for confirmation, then
 * deletes the row through DatabaseHelper. It also removes the model from both shared lists before
 * notifying the RecyclerView.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.favoritecams;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.DatabaseHelper;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.MOTHSLEEP_VideoPlayActivity;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the base RecyclerView.ViewHolder type so one adapter can return both ViewHolder and
 * AdViewHolder; onBindViewHolder casts back according to getItemViewType.
 */
public class FavoritesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for favourite rows; onCreateViewHolder also falls back to it for any view type
     * other than BANNER_AD_VIEW_TYPE.
     */
    private static final int ITEM_VIEW_TYPE = 0;

    /**
     * Chosen by getItemViewType for entries of recyclerViewItems that are View instances.
     */
    private static final int BANNER_AD_VIEW_TYPE = 1;

    public Context context;
    public DatabaseHelper db;
    public ArrayList<FavoriteCamModel> favoriteCamModels;
    public List<Object> recyclerViewItems;
    /**
     * Both lists are kept by the caller and changed here on removal. Favourite rows read
     * recyclerViewItems at the adapter position, and a removal drops the same model object from
     * favoriteCamModels.
     */
    public FavoritesRecyclerViewAdapter(Context context, ArrayList<FavoriteCamModel> favoriteCamModels, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
        this.favoriteCamModels = favoriteCamModels;
        // Opened once per adapter from the constructor's context and used only by the two removal
        // dialogs.
        db = new DatabaseHelper(context);

    }


    /**
     * Holds the preview image, the location text and the favourite icon of one favourite row,
     * looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView preview, favorite;
        TextView country;

        public ViewHolder(@NonNull View view) {
            super(view);

            preview = view.findViewById(R.id.preview);
            country = view.findViewById(R.id.country);
            favorite = view.findViewById(R.id.favorite);

        }

    }

    /**
     * Wraps the inflated container; its content is replaced on each bind with the banner View
     * stored in recyclerViewItems.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        switch (viewType) {
            case BANNER_AD_VIEW_TYPE:
                return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.mothsleep_container, viewGroup, false));

            case ITEM_VIEW_TYPE:

            default:

                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mothsleep_favorite_cam_videos_layout, viewGroup, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // The type comes from the entry at this position, so each cast below matches the holder
        // that onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {
            case BANNER_AD_VIEW_TYPE:
                View bannerLayoutView = (View) recyclerViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) ((AdViewHolder) viewHolder).itemView;

                // Clearing first keeps the container to one banner when a recycled holder still
                // shows the View bound at an earlier position.
                if(adCardView.getChildCount() >0) {
                    adCardView.removeAllViews();
                }

                // A View may have only one parent, and addView throws IllegalStateException if it
                // already has one; the banner may still sit in another recycled container, so it
                // is detached first.
                if(bannerLayoutView.getParent() != null) {
                    ((ViewGroup) bannerLayoutView.getParent()).removeView(bannerLayoutView);
                }


                adCardView.addView(bannerLayoutView);
                break;

            default:
                // With no favourites the row stays as it was inflated, with no data and no
                // listeners.
                if (favoriteCamModels.size() > 0 && position < recyclerViewItems.size()) {
                    final FavoriteCamModel favoriteCamModel = (FavoriteCamModel) recyclerViewItems.get(position);

                    final ViewHolder holder = (ViewHolder) viewHolder;

                    // Builds the label from three fields, e.g. city Paris, country France and
                    // timezone Europe/Paris give "Paris, France, Europe/Paris".
                    String country = favoriteCamModel.getCity() + ", "
                            + favoriteCamModel.getCountry() + ", " + favoriteCamModel.getTimezone();

                    Picasso.get().load(favoriteCamModel.getImage_url()).into(holder.preview);
                    holder.country.setText(country);
                    // Selection lets the label scroll when the layout gives it marquee
                    // ellipsizing.
                    holder.country.setSelected(true);
                    holder.preview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, MOTHSLEEP_VideoPlayActivity.class);
                            // The "id" extra carries getWebcam_status; in AllWebCamsFragment that
                            // field is filled from the camera's JSON "id". Unlike onWebCamSelected
                            // there, no "name" or "country_code" extra is sent.
                            intent.putExtra("id", favoriteCamModel.getWebcam_status());
                            intent.putExtra("image_url", favoriteCamModel.getImage_url());
                            intent.putExtra("live_url", favoriteCamModel.getLive_url());
                            intent.putExtra("url", favoriteCamModel.getVideo_url());
                            intent.putExtra("month_url", favoriteCamModel.getMonth_url());
                            intent.putExtra("year_url", favoriteCamModel.getYear_url());
                            intent.putExtra("lifetime_url", favoriteCamModel.getLifetime_url());
                            intent.putExtra("views", favoriteCamModel.getViews());
                            intent.putExtra("city", favoriteCamModel.getCity());
                            intent.putExtra("country", favoriteCamModel.getCountry());
                            intent.putExtra("timezone", favoriteCamModel.getTimezone());
                            intent.putExtra("latitude", favoriteCamModel.getLatitude());
                            intent.putExtra("longitude", favoriteCamModel.getLongitude());
                            intent.putExtra("wikipedia", favoriteCamModel.getWikipedia());
                            context.startActivity(intent);

                        }
                    });
                    holder.favorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A new dialog is built on each tap, and its Yes button uses the model
                            // and position captured by this bind.
                            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                            alertDialog.setTitle("Remove Favorite");
                            alertDialog.setMessage("Are you sure to remove favorite item?");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Order: delete the database row, then drop the model
                                            // from both lists, then tell the RecyclerView.
                                            // position is the value captured when this row was
                                            // bound.
                                            db.deleteCamModel(favoriteCamModel);
                                            favoriteCamModels.remove(favoriteCamModel);
                                            // Removes by index, while the line above removes from
                                            // favoriteCamModels by equality with the model.
                                            recyclerViewItems.remove(position);
                                            notifyItemRemoved(position);
                                            // Rebinding every row lets the remaining rows capture
                                            // their new positions for any later removal.
                                            notifyDataSetChanged();
                                            Toast.makeText(context, "Removed from Favorites!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }
                    });
                    // A long press on the preview offers the same confirmation and removal steps
                    // as the favourite icon.
                    holder.preview.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                            alertDialog.setTitle("Remove Favorite");
                            alertDialog.setMessage("Are you sure to remove favorite item?");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Same order as the icon dialog: database row first,
                                            // then both lists, then the notifications.
                                            db.deleteCamModel(favoriteCamModel);
                                            favoriteCamModels.remove(favoriteCamModel);
                                            recyclerViewItems.remove(position);
                                            notifyItemRemoved(position);
                                            notifyDataSetChanged();
                                            Toast.makeText(context, "Removed from Favorites!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                            // The long press is consumed, so no click follows it.
                            return true;
                        }
                    });


                }


        }



    }

    @Override
    public int getItemCount() {
        // Counts banners as well as favourites, since both live in recyclerViewItems.
        return recyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a View, including a FavoriteCamModel, falls to ITEM_VIEW_TYPE.
        return (recyclerViewItems.get(position) instanceof View) ? BANNER_AD_VIEW_TYPE : ITEM_VIEW_TYPE;

    }
}
