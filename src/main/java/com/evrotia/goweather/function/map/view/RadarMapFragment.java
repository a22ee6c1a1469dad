/*
 * Shows a single radar image in a zoomable PhotoView, with a loading view until an image arrives.
 * The view is inflated in onCreateView, and the zoom attacher and initial loading state are set up
 * in onActivityCreated. loadRadarImage then fetches a URL through Glide and hands the drawable to
 * showImage, which swaps the loading view for the image and fades it in. loadRadarImage needs an
 * attached activity, since Glide is bound to getActivity().
 */
package com.evrotia.goweather.function.map.view;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class RadarMapFragment extends Fragment {

    /**
     * Shared by every showImage call; its 300 ms duration is set once in onActivityCreated.
     */
    private final Animation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
    private PhotoView photoView;
    private PhotoViewAttacher photoAttacher;
    private LoadingViewHolder loadingViewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view
                = inflater.inflate(R.layout.fragment_radar_map, container, false);
        loadingViewHolder = new LoadingViewHolder(view.findViewById(R.id.load_view_layout));
        photoView = (PhotoView) view.findViewById(R.id.radar_map_iv);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fadeInAnimation.setDuration(300);
        photoAttacher = new PhotoViewAttacher(photoView);
        photoAttacher.setZoomable(true);
        photoAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Start with only the loading view, so nothing blank is shown before an image loads.
        loadingViewHolder.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
    }

    public void loadRadarImage(String url) {
        // Only success is handled; a failed load leaves the loading view showing.
        Glide.with(getActivity()).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                showImage(resource);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showImage(Drawable drawable) {
        loadingViewHolder.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        photoView.setImageDrawable(drawable);
        photoView.startAnimation(fadeInAnimation);
        // The attacher is told the drawable changed, so zoom and scale are recomputed for the new
        // image.
        photoAttacher.update();
    }

    public static RadarMapFragment newInstance(){
        return new RadarMapFragment();
    }
}
