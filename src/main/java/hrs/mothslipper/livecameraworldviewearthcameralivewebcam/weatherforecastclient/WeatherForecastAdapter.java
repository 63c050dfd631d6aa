/*
 * Shows a list of Forecast rows in a RecyclerView. The adapter holds the caller's list itself,
 * inflates one item layout per holder, and on each bind copies the four values of the row at that
 * position into the holder's views, loading the icon through Picasso.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.weatherforecastclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.R;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.locationweather.Forecast;

import java.util.ArrayList;

/**
 * Shows one day's forecast entries: time, icon, temperature and condition.
 */
public class WeatherForecastAdapter extends RecyclerView.Adapter<WeatherForecastAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's list itself, not a copy; after changing it, the caller must notify the adapter
     * for the rows to update.
     */
    private final ArrayList<Forecast> forecasts;

    public WeatherForecastAdapter(Context context, ArrayList<Forecast> forecasts) {
        this.context = context;
        this.forecasts = forecasts;
    }

    /**
     * Looks its four views up once, so that binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time, temperature, condition;
        ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.forecast_time);
            temperature = itemView.findViewById(R.id.forecast_temperature);
            condition = itemView.findViewById(R.id.forecast_condition);
            icon = itemView.findViewById(R.id.forecast_icon);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mothsleep_weather_forecast_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position comes from the RecyclerView and is within 0 to getItemCount() - 1.
        Forecast forecast = forecasts.get(position);
        holder.time.setText(forecast.getTime());
        holder.temperature.setText(forecast.getTemperature());
        holder.condition.setText(forecast.getCondition());
        // Picasso loads the icon asynchronously; a recycled holder's earlier request on the same
        // ImageView is replaced by this one.
        Picasso.get().load(forecast.getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so it changes whenever the caller edits that list.
        return forecasts.size();
    }
}
