package com.veltetor.homepages.fulltimeweather;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.R;

/**
 * The hours of the full-time weather, side by side: time (the first hour reads "now"), icon and
 * temperature.
 */
public class FWeatherAdapter extends RecyclerView.Adapter<FWeatherAdapter.HourHolder> {
    private FWeatherDataMode weatherData;
    private boolean nightMode;
    private RecyclerView recyclerView;

    public FWeatherAdapter(FWeatherManager manager, boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * The list that shows this adapter; it goes back to the first hour when new data arrives.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public FWeatherDataMode getWeatherData() {
        return weatherData;
    }

    public void updateData(FWeatherDataMode data) {
        weatherData = data;
        notifyDataSetChanged();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    @Override
    public HourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HourHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fweather_hour_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HourHolder holder, int position) {
        HWeatherMode hour = weatherData.hourly.get(position);
        holder.time.setText(hour.getTimeShow(position == 0));
        holder.icon.setImageResource(hour.findWeaImg());
        holder.temp.setText(hour.getTemp() == null ? "" : hour.getTemp() + "°");
        int color = holder.itemView.getResources().getColor(nightMode ? R.color.C011 : R.color.C010);
        holder.time.setTextColor(color);
        holder.temp.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return weatherData == null || weatherData.hourly == null ? 0 : weatherData.hourly.size();
    }

    static class HourHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final ImageView icon;
        final TextView temp;

        HourHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.fweather_hour_time);
            icon = (ImageView) itemView.findViewById(R.id.fweather_hour_icon);
            temp = (TextView) itemView.findViewById(R.id.fweather_hour_temp);
        }
    }
}
