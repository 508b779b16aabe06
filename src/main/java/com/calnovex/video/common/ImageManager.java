/*
 * Wraps a single configured xUtils BitmapUtils that loads images from URIs into views, with memory
 * and disk caching. getInstance creates the manager once, and its constructor runs init. Every
 * displayImage overload repeats the null check on utils before use, then hands the view, URI and
 * optional display config or callback to BitmapUtils. Listener overloads turn BitmapUtils
 * completion and failure callbacks into ImageListener calls; ImageManager never calls
 * onLoadingStarted.
 */
package com.calnovex.video.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.calnovex.video.AppConfig;
import com.calnovex.video.AppContext;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ImageManager {

    /**
     * 6 × 1024 × 1024 = 6,291,456 bytes of decoded bitmaps are kept in memory.
     */
    private final static int MEMORY_CACHE_SIZE = 1024 * 1024 * 6;
    /**
     * 150 × 1024 × 1024 = 157,286,400 bytes of downloaded images are kept on disk under
     * AppConfig.imageCachePath.
     */
    private final static int DISK_CACHE_SIZE = 1024 * 1024 * 150;
    /**
     * Timeouts are in milliseconds: 5,000 to connect and 10,000 to read.
     */
    private final static int CONNECT_TIMEOUT = 5 * 1000;
    private final static int READ_TIMEOUT = 10 * 1000;
    /**
     * Because this is true, decoding uses ARGB_8888 at 4 bytes per pixel, so a 200×200 icon takes
     * 160,000 bytes of the memory cache.
     */
    private final static boolean HIGH_QUALITY_BITMAP = true;
    /**
     * At most six images load at the same time.
     */
    private final static int THREAD_POOL_SIZE = 6;

    private static volatile ImageManager instance;
    private BitmapUtils utils = null;

    private ImageManager() {
        init(AppContext.getInstance());
    }

    /**
     * Double-checked lazy creation; the instance field is volatile, so no thread sees it half built.
     */
    public static ImageManager getInstance() {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager();
                }
            }
        }
        return instance;
    }

    /**
     * The null guard keeps a second call from replacing the configured BitmapUtils and its caches.
     */
    private void init(Context context) {
        if (utils == null) {
            utils = new BitmapUtils(context, AppConfig.imageCachePath, MEMORY_CACHE_SIZE, DISK_CACHE_SIZE);
            utils.configMemoryCacheEnabled(true).configDiskCacheEnabled(true).configThreadPoolSize(THREAD_POOL_SIZE)
                    .configDefaultConnectTimeout(CONNECT_TIMEOUT).configDefaultReadTimeout(READ_TIMEOUT);
            if (HIGH_QUALITY_BITMAP) {
                utils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
            }
        }
    }

    /**
     * The same placeholder is shown while loading and stays in place if the load fails.
     */
    public void displayImage(String uri, ImageView imageView, Drawable placeholder) {
        if (utils == null) {
            init(AppContext.getInstance().getApplicationContext());
        }
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(placeholder);
        config.setLoadFailedDrawable(placeholder);
        utils.display(imageView, uri, config);
    }

    /**
     * With a null listener no load starts, and the view keeps whatever it showed before.
     */
    public void displayImage(String uri, ImageView imageView, final ImageListener listener) {
        if (utils == null) {
            init(AppContext.getInstance().getApplicationContext());
        }
        if (listener != null) {
            utils.display(imageView, uri, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                    listener.onLoadingComplete(uri, container, bitmap);
                }

                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                    listener.onLoadingFailed(uri, container);
                }
            });
        }
    }

    /**
     * The placeholder is applied only when a listener is given; a null listener skips the whole
     * load, placeholder included.
     */
    public void displayImage(String uri, ImageView imageView, final ImageListener listener, Drawable placeholder) {
        if (utils == null) {
            init(AppContext.getInstance().getApplicationContext());
        }
        if (listener != null) {
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            config.setLoadingDrawable(placeholder);
            config.setLoadFailedDrawable(placeholder);
            utils.display(imageView, uri, config, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                    listener.onLoadingComplete(uri, container, bitmap);
                }

                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                    listener.onLoadingFailed(uri, container);
                }
            });
        }
    }

    /**
     * Takes any View, so a container that is not an ImageView can receive the image through the
     * same callbacks.
     */
    public void displayImage(String uri, View container, final ImageListener listener) {
        if (utils == null) {
            init(AppContext.getInstance().getApplicationContext());
        }
        if (listener != null) {
            utils.display(container, uri, new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                        BitmapLoadFrom from) {
                    listener.onLoadingComplete(uri, container, bitmap);
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                    listener.onLoadingFailed(uri, container);
                }
            });
        }
    }

    public void displayImage(String uri, ImageView imageView) {
        if (utils == null) {
            init(AppContext.getInstance().getApplicationContext());
        }
        utils.display(imageView, uri);
    }

    public void displayImage(String uri, View container) {
        if (utils == null) {
            init(AppContext.getInstance().getApplicationContext());
        }
        utils.display(container, uri);
    }

    /**
     * Callbacks get the URI and the target view, so one listener can serve several views.
     */
    public interface ImageListener {
        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }
}
