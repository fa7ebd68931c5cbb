// Stand-in for an unpublished image-loader facade (thirdparty.imageloader), handing on to Glide.
package thirdparty.imageloader.api;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class YZImageLoader {
    private final View host;
    private int resource;

    private YZImageLoader(View host) {
        this.host = host;
    }

    /** Starts a load whose lifetime follows the host view's screen. */
    public static YZImageLoader imageLoader(View host) {
        return new YZImageLoader(host);
    }

    public YZImageLoader resource(int resource) {
        this.resource = resource;
        return this;
    }

    public void target(ImageView target) {
        Glide.with(host).load(resource).into(target);
    }
}
