/*
 * Shows each suggested theme as a single center-cropped ImageView. Its preview url is passed
 * through HostRewriter and loaded by Glide, with the default banner shown until the image arrives.
 * Taps are forwarded to the listener set through setOnItemClickListener, in the form of an
 * AdapterView item click.
 */
package com.evrotia.goweather.theme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.network.HostRewriter;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;

import java.util.List;

/** Previews of the themes suggested beside a local theme; a tap goes to the click listener. */
public class GuessULikeAdapter extends BaseListAdapter<MatchedThemeBean> {
    /**
     * Null until it is set; taps made before then are ignored.
     */
    private AdapterView.OnItemClickListener mListener;

    public GuessULikeAdapter(Context context, List<MatchedThemeBean> themes) {
        super(context, themes);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // convertView is reused only when it is already an ImageView; otherwise a new view is
        // created.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getPreviewImage never returns null, but its url can be null when the bean has no
        // previewUrl.
        Glide.with(mContext).load(HostRewriter.rewrite(getItem(position).getPreviewImage().getUrl()))
                .placeholder(R.drawable.goplay_default_banner).into(image);
        // A new click listener is set on every bind, capturing the current position, so a recycled
        // view reports its new row.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The parent is cast to AdapterView, so this works only when the adapter sits
                    // in an AdapterView such as a list or grid; the position doubles as the id,
                    // matching getItemId.
                    mListener.onItemClick((AdapterView<?>) parent, v, position, position);
                }
            }
        });
        return image;
    }
}
