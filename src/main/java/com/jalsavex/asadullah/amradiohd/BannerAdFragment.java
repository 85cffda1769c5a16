/*
 * Places an anchored adaptive banner into the host activity's bannerad_view_container rather than
 * into the fragment's own inflated layout. Each onStart initializes the ads SDK and posts the load
 * to that container, so the size is worked out after layout. The single AdView field is destroyed
 * and replaced on every load, receives the fragment's pause and resume, and is destroyed with the
 * fragment.
 */
package com.jalsavex.asadullah.amradiohd;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class BannerAdFragment extends Fragment {

    /**
     * Replaced on each load, and null until the first posted load runs.
     */
    private AdView adView;
    private FrameLayout bannerContainer;

    /**
     * Turns the container's pixel width into dp for the adaptive size. For example, a 1080 px
     * container at density 2.625 gives 1080 / 2.625 = 411.4, which is cut to 411 dp.
     */
    private AdSize computeAdSize(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = bannerContainer.getWidth();

        // Handle banners being invoked to early and width is 0.
        if (adWidthPixels == 0){
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(),adWidth);

    }

    private void loadBannerAd(){
        // A new start replaces the banner, so the one from the previous start is destroyed first.
        if (adView != null){
            adView.destroy();
        }
        adView = new AdView(getActivity());
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));

        // Clears whatever the container held, including any fragment layout placed there, so the
        // banner becomes its only child.
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        // The size is set after the view joins the container and before the load request.
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        if (adView != null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null){
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        bannerContainer = (FrameLayout) getActivity().findViewById(R.id.bannerad_view_container);
        // Posting delays the load until the container has been laid out, so its width is usually
        // known by the time it runs.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_banner_ads,container,false);
    }

    @Override
    public void onDestroy() {

        if (adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }
}
