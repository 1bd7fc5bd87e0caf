package com.veltetor.starunion.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.veltetor.R;

/**
 * The weather guide: its picture under the weather view; a tap on it is the guide's button.
 */
public class WeatherComponent extends GuideDrawableView {

    public interface ClickComponentListener {
        void clickButton();
    }

    private ClickComponentListener clickListener;

    public WeatherComponent() {
        super(R.drawable.guidance_pic_weather);
    }

    public void setClickListener(ClickComponentListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        View view = super.getView(inflater);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.clickButton();
                }
            }
        });
        return view;
    }
}
