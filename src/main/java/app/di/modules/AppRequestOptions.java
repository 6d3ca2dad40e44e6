/*
 * Gives the option setters it overrides from Glide's RequestOptions a return type of
 * AppRequestOptions, so chained option calls keep this type. Each method forwards to the
 * superclass and casts the result. The cast holds because the superclass returns either this
 * object or, once autoClone is on, a clone that keeps this runtime class. AppRequestManager turns
 * plain RequestOptions into this class through apply, and the class is final, so no subclass can
 * break those casts.
 */
package app.di.modules;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Silences the unchecked and raw-type warnings from the casts below.
 */
@SuppressWarnings("all")
public final class AppRequestOptions extends RequestOptions implements Cloneable {



    @Override
    public AppRequestOptions encodeFormat(Bitmap.CompressFormat compressFormat) {
        // Chooses the compression format used when bitmaps are written to the disk cache.
        return (AppRequestOptions) super.encodeFormat(compressFormat);
    }

    @Override
    public AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public AppRequestOptions override(int size) {
        // Square size in pixels: override(200) requests 200x200.
        return (AppRequestOptions) super.override(size);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // true keeps the result out of the memory cache only. The disk cache is governed
        // separately by diskCacheStrategy at 703.
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public AppRequestOptions frame(long frameTimeMicros) {
        // The time is in microseconds, so 500_000 picks the frame half a second in.
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        // Sets the resource class that decoding must produce.
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // With true, the load fails instead of fetching from the source when nothing is cached.
        return (AppRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public <Y> AppRequestOptions transform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    public AppRequestOptions clone() {
        // Yields an independent copy. This is the way to change options that have already been
        // locked.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions encodeQuality(int quality) {
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    @Override
    public AppRequestOptions placeholder(Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    public AppRequestOptions fallback(Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }

    @Override
    public AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public AppRequestOptions error(Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y y) {
        // The shared Y keeps the option and its value of matching types at compile time.
        return (AppRequestOptions) super.set(option, y);
    }

    @Override
    public AppRequestOptions fallback(int i) {
        return (AppRequestOptions) super.fallback(i);
    }

    @Override
    public AppRequestOptions lock() {
        // After lock(), setter calls on this object throw unless autoClone() was used, so shared
        // defaults should be locked only once they are fully built.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public AppRequestOptions timeout(int timeout) {
        // The value is passed on unchanged; this class does no range check.
        return (AppRequestOptions) super.timeout(timeout);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final AppRequestOptions transforms(Transformation<Bitmap>... transformations) {
        // Made final because @SafeVarargs on an instance method requires it. The transform
        // overload at 695 takes the same argument.
        return (AppRequestOptions) super.transforms(transformations);
    }

    @Override
    public AppRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        // Affects only the order among queued loads.
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions error(int i) {
        return (AppRequestOptions) super.error(i);
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions override(int i1, int i2) {
        // i1 is the width and i2 the height, in pixels, and they replace the target's size.
        return (AppRequestOptions) super.override(i1, i2);
    }

    @Override
    public AppRequestOptions placeholder(int i) {
        return (AppRequestOptions) super.placeholder(i);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        // Merges another options object into this one. AppRequestManager uses this to convert
        // plain RequestOptions into this class.
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions autoClone() {
        // Also locks the options. From then on, each setter works on a fresh clone and returns it,
        // leaving this object as it was; the casts still hold because each clone keeps this
        // runtime class.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public AppRequestOptions format(DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        // The factor must lie between 0 and 1: 0.5 on a 400x300 target decodes at about 200x150.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @SafeVarargs
    public final AppRequestOptions transform(Transformation<Bitmap>... transformations) {
        // Final for the same @SafeVarargs reason as transforms at 619.
        return (AppRequestOptions) super.transform(transformations);
    }

    @Override
    public <Y> AppRequestOptions optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        // Chooses what the disk cache keeps for this load, separately from skipMemoryCache.
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions theme(Resources.Theme theme) {
        // The theme is used when resolving resource-based drawables for this load.
        return (AppRequestOptions) super.theme(theme);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public AppRequestOptions signature(Key key) {
        // The key joins the cache key, so a new key forces a fresh load for the same model.
        return (AppRequestOptions) super.signature(key);
    }
}
