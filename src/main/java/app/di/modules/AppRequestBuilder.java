/*
 * Narrows the chained option and load calls of Glide's RequestBuilder so that each one it
 * overrides returns AppRequestBuilder, which keeps a call chain on this type from start to finish.
 * Each override forwards to the superclass and casts the result. That cast holds only while the
 * superclass hands back this builder, or a copy of the same runtime class. AppRequestManager
 * creates these builders through its as(), and getDownloadOnlyRequest retypes one into a File
 * builder. No state is added here; every setting lives in inherited fields.
 */
package app.di.modules;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Suppressing all warnings hides the raw-type and unchecked warnings that each cast to the raw
 * AppRequestBuilder below would raise. TranscodeType is the class of resource the request finally
 * delivers, such as Drawable, Bitmap or File.
 */
@SuppressWarnings("all")
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {


    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean value) {
        // Like each override below, this forwards the value unchanged and casts the raw return. A
        // ClassCastException here would mean the superclass returned a builder of another class.
        return (AppRequestBuilder) super.useAnimationPool(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        return (AppRequestBuilder) super.encodeFormat(format);
    }

    @Override
    public AppRequestBuilder<TranscodeType> dontTransform() {
        return (AppRequestBuilder) super.dontTransform();
    }

    @Override
    public AppRequestBuilder<TranscodeType> timeout(int timeout) {
        // The timeout is passed on as given; this class does no range check, so zero or negative
        // values are left to Glide.
        return (AppRequestBuilder) super.timeout(timeout);
    }

    /**
     * AppRequestManager.as uses this to start a fresh builder bound to the given Glide instance,
     * manager and context. cls fixes what the request produces.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    /**
     * Starts from the state of other but retypes the result as transcodeClass.
     * getDownloadOnlyRequest relies on this to turn a builder of any type into a File builder.
     */
    public AppRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    public AppRequestBuilder<File> getDownloadOnlyRequest() {
        // The copy is made first so that the download-only preset is applied to the new File
        // builder rather than to this one. apply is the override at 263, so the result is already
        // an AppRequestBuilder and needs no cast.
        return new AppRequestBuilder<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object o) {
        // This takes a model of any type. The compiler picks one of the more specific overloads
        // below when the argument's static type matches, e.g. a String goes to load(String).
        return (AppRequestBuilder) super.load(o);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        return (AppRequestBuilder) super.theme(theme);
    }

    @Override
    @SafeVarargs
    public final AppRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... thumbnails) {
        return (AppRequestBuilder) super.thumbnail(thumbnails);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap>... transformations) {
        return (AppRequestBuilder) super.transform(transformations);
    }

    @Override
    public AppRequestBuilder<TranscodeType> format(DecodeFormat format) {
        return (AppRequestBuilder) super.format(format);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestBuilder) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> decodeClass) {
        return (AppRequestBuilder) super.decode(decodeClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder) super.listener(requestListener);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y y) {
        // Y ties the option to its value type, so the compiler rejects a value that does not match
        // the option.
        return (AppRequestBuilder) super.set(option, y);
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are in pixels and replace the target's own size. override(int) at 278
        // is the square form.
        return (AppRequestBuilder) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Returns a separate builder that can be changed without touching this one. The cast holds
        // because the copy keeps this runtime class.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> encodeQuality(int encodeQuality) {
        return (AppRequestBuilder) super.encodeQuality(encodeQuality);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(byte[] b) {
        return (AppRequestBuilder) super.load(b);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fallback(int fallback) {
        return (AppRequestBuilder) super.fallback(fallback);
    }

    @Override
    public AppRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (AppRequestBuilder) super.disallowHardwareConfig();
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> transform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (AppRequestBuilder) super.transform(resourceClass, transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        return (AppRequestBuilder) super.thumbnail(thumbnailRequest);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(Drawable errorDrawable) {
        return (AppRequestBuilder) super.error(errorDrawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // The thumbnail is loaded at a fraction of the full request's size, from 0 to 1. For
        // example, 0.25 on a 400x400 target first shows a 100x100 thumbnail.
        return (AppRequestBuilder) super.thumbnail(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(RequestBuilder<TranscodeType> errorBuilder) {
        return (AppRequestBuilder) super.error(errorBuilder);
    }

    @Override
    public AppRequestBuilder<TranscodeType> frame(long frameTimeMicros) {
        // frameTimeMicros is in microseconds, so 2_000_000 asks for the frame two seconds into a
        // video.
        return (AppRequestBuilder) super.frame(frameTimeMicros);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder) super.centerInside();
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (AppRequestBuilder) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (AppRequestBuilder) super.placeholder(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // The same 0-to-1 factor, applied to the main request: 0.5 on a 400x300 target decodes at
        // about 200x150.
        return (AppRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The wildcard ? super TranscodeType lets a transition written for a supertype be used
        // here. For example, a Drawable transition fits a builder whose TranscodeType is
        // GifDrawable.
        return (AppRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(File file) {
        return (AppRequestBuilder) super.load(file);
    }

    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        return (AppRequestBuilder) super.error(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        return (AppRequestBuilder) super.load(uri);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        return (AppRequestBuilder) super.load(string);
    }

    @Override
    @Deprecated
    public AppRequestBuilder<TranscodeType> load(URL url) {
        // Callers get a deprecation warning, but the URL is still forwarded unchanged.
        return (AppRequestBuilder) super.load(url);
    }

    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        // listener at 112 replaces any listeners already set, while addListener keeps them and
        // adds this one.
        return (AppRequestBuilder) super.addListener(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fallback(Drawable drawable) {
        return (AppRequestBuilder) super.fallback(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder's own. getDownloadOnlyRequest depends on this
        // override to get an AppRequestBuilder back.
        return (AppRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder) super.circleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder) super.fitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int size) {
        // This is the square form of override: override(200) requests 200x200 pixels.
        return (AppRequestBuilder) super.override(size);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (AppRequestBuilder) super.load(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    @Deprecated
    public AppRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        // Forwards to the superclass's deprecated transforms. The varargs transform at 92 takes
        // the same argument.
        return (AppRequestBuilder) super.transforms(transformations);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (AppRequestBuilder) super.load(bitmap);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestBuilder) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder) super.optionalTransform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        // The key becomes part of the cache key, so changing it makes the same model load afresh
        // instead of reusing the cached result.
        return (AppRequestBuilder) super.signature(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        // Sets only the order of this load relative to others queued by Glide; it does not change
        // what is loaded.
        return (AppRequestBuilder) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> dontAnimate() {
        return (AppRequestBuilder) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }
}
