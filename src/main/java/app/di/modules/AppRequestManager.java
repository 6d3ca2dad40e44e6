/*
 * Extends Glide's RequestManager so that the builders it hands out are AppRequestBuilder instances
 * and the options it stores are AppRequestOptions. as() is the one place here where builders are
 * created. The asX, load and download overrides call the superclass and cast its result, so they
 * depend on the superclass building through as(). setRequestOptions converts any plain
 * RequestOptions as it comes in, keeping the stored options of the narrower type.
 */
package app.di.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class AppRequestManager extends RequestManager {

    /**
     * All four arguments go straight to RequestManager, which uses the lifecycle to start and
     * pause this manager's requests.
     */
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    synchronized public AppRequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
        // synchronized matches the superclass method, so replacing the defaults cannot interleave
        // with other synchronized calls on this manager.
        return (AppRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public AppRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        // The listener is typed on Object so it sees requests of every transcode type this manager
        // starts.
        return (AppRequestManager) super.addDefaultRequestListener(requestListener);
    }

    @Override
    synchronized public AppRequestManager applyDefaultRequestOptions(RequestOptions options) {
        // Unlike setDefaultRequestOptions, which replaces the defaults, this merges the given
        // options into them.
        return (AppRequestManager) super.applyDefaultRequestOptions(options);
    }

    @Override
    public AppRequestBuilder<GifDrawable> asGif() {
        // This cast is unchecked and holds only because as() below created the builder.
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    public AppRequestBuilder<Drawable> load(Uri uri) {
        return (AppRequestBuilder) super.load(uri);
    }

    @Override
    public AppRequestBuilder<Drawable> load(File file) {
        return (AppRequestBuilder) super.load(file);
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder) super.load(string);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Integer resourceId) {
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Bitmap bitmap) {
        return (AppRequestBuilder) super.load(bitmap);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<File> download(Object model) {
        // Returns a File builder for the given model rather than a decoded image.
        return (AppRequestBuilder) super.download(model);
    }

    @Override
    public void setRequestOptions(RequestOptions toSet) {
        // Stored options are always kept as AppRequestOptions.
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // A plain RequestOptions is copied into a new AppRequestOptions through apply. For
            // example, options holding centerCrop and a placeholder become AppRequestOptions
            // holding both, so later casts of the stored options succeed.
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }

    @Override
    public AppRequestBuilder<Drawable> load(byte[] model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // glide and context are fields inherited from RequestManager. Every AppRequestBuilder cast
        // in this class rests on builders being made here.
        return new AppRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Drawable drawable) {
        return (AppRequestBuilder) super.load(drawable);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public AppRequestBuilder<File> downloadOnly() {
        return (AppRequestBuilder) super.downloadOnly();
    }

    @Override
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder) super.asFile();
    }

    @Override
    @Deprecated
    public AppRequestBuilder<Drawable> load(URL url) {
        // Callers get a deprecation warning; the URL is still forwarded unchanged.
        return (AppRequestBuilder) super.load(url);
    }
}
