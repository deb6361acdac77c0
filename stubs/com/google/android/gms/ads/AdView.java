// Stand-in for Google Mobile Ads' AdView: ads are not rebuilt here; once loaded, the banner is a plain grey box of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The real AdView throws IllegalStateException if the ad size or unit ID is unset at loadAd;
     * this stub checks neither.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        setBackgroundColor(Color.LTGRAY);
        requestLayout();
        Log.i("AdView", "Banner " + adUnitId + " loaded");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!loaded) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(adSize.width * density), widthMeasureSpec),
                resolveSize(Math.round(adSize.height * density), heightMeasureSpec));
    }
}
