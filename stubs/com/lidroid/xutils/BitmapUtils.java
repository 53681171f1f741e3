// Replacement for xUtils 2's BitmapUtils: display(view, url) hands the loading on to Picasso.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class BitmapUtils {
    /** Picasso keeps only weak references to targets; these hold them until the load ends. */
    private static final Set<Target> PENDING = new HashSet<Target>();

    private final Context context;
    private boolean diskCache = true;
    private boolean memoryCache = true;
    private Bitmap.Config config;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void configDiskCacheEnabled(boolean enabled) {
        diskCache = enabled;
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        memoryCache = enabled;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        this.config = config;
    }

    public void display(final View view, String uri) {
        if (view == null || uri == null || uri.trim().length() == 0) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        RequestCreator req = uri.startsWith("/") ? picasso.load(new File(uri)) : picasso.load(uri);
        if (!memoryCache) {
            req.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        if (!diskCache) {
            req.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
        }
        if (config != null) {
            req.config(config);
        }
        if (view instanceof ImageView) {
            req.into((ImageView) view);
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                PENDING.remove(this);
                view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                PENDING.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        PENDING.add(target);
        req.into(target);
    }
}
