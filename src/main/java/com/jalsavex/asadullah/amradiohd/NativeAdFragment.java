/*
 * Loads an ad through an AdLoader each time the fragment starts, fills a freshly inflated native
 * ad layout with the ad's assets, and puts it into the activity's ad_container rather than into
 * the fragment's own nativeads_main view. The asset views are registered on the ad view, then
 * filled or hidden depending on which assets the ad carries, and the ad is attached last. Loading
 * runs in the background, and the result comes back through the loaded listener.
 */
package com.jalsavex.asadullah.amradiohd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Shows one native ad in the host activity's ad container, reloaded each time onStart runs; the current
 * ad is held in a field so it can be replaced and released.
 */
public class NativeAdFragment extends Fragment {

    private UnifiedNativeAd nativeAd;

    /**
     * Registers each asset view by id first, so the getters below return them. A missing body,
     * advertiser, rating or call to action makes its view INVISIBLE, which keeps its space, while
     * a missing icon uses GONE, which collapses it.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView){
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setBodyView(adView.findViewById(R.id.ad_body_text));
        adView.setStarRatingView(adView.findViewById(R.id.star_rating));
        adView.setMediaView((MediaView)adView.findViewById(R.id.media_view));
        adView.setCallToActionView(adView.findViewById(R.id.add_call_to_action));
        adView.setIconView(adView.findViewById(R.id.adv_icon));

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else{
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility((View.VISIBLE));
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else{
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility((View.VISIBLE));
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else{
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility((View.VISIBLE));
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else{
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility((View.VISIBLE));
        }
        // Only the missing case sets visibility here; a call to action with text keeps whatever
        // visibility the inflated layout gives it.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else{
            ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // Called after every asset has been set, so the ad is attached to views that are already
        // filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Each call builds a new loader. The ad unit comes from a string resource, and results arrive
     * through the listeners added below.
     */
    private void loadNativeAd(){
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.native_advanced_ad_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // An ad that arrives after the fragment left its activity is released, not shown.
                if (getActivity() == null) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // release the previous ad and keep the new one so it can be released later
                if (nativeAd != null){
                    nativeAd.destroy();
                }
                // The field now owns this ad; onDestroy destroys it when the fragment goes away.
                nativeAd = unifiedNativeAd;
                // The container is looked up in the host activity, and the new ad view replaces
                // all of its children.
                FrameLayout frameLayout = (CardView) getActivity().findViewById(R.id.ad_container);
                // Inflated without a parent and added to the container afterwards.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_layout,null);
                populateNativeAdView(unifiedNativeAd,adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // On failure only the superclass is called, so any ad already on screen stays in place.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                super.onAdFailedToLoad(errorCode);

            }
        };
        builder.withAdListener(adListener);
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());



    }

    /**
     * Reloads on every start, so coming back to the activity fetches a new ad, which then replaces
     * and destroys the one before it.
     */
    @Override
    public void onStart() {
        super.onStart();
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadNativeAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nativeads_main,container,false);
    }

    @Override
    public void onDestroy() {

        // Destroys the last ad held. Ads that arrive after the fragment has left its activity are
        // destroyed in the load listener instead.
        if (nativeAd != null){
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
