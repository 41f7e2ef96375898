package com.mitavik.mobile.uicomponents.internal.ui.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitavik.mobile.uicomponents.internal.utils.Logger;

/**
 * Hosts one TextureView sized to cover this view at mAspectRatio and centred, so the texture can
 * extend past this view's bounds on one axis.
 */
public class AutoFitTextureView extends ViewGroup {
    private static final String TAG = "AutoFitTextureView";
    /**
     * Width divided by height; 4:3 until setAspectRatio changes it.
     */
    public float mAspectRatio = 4.f/3.f;
    @NonNull
    public final TextureView mTextureView;
    @Nullable
    public TextureView.SurfaceTextureListener mTextureListener;
    @Nullable
    public PositionListener listener;

    public interface PositionListener {
        void onPositionChanged(@NonNull AutoFitTexturePosition position);
    }

    public AutoFitTextureView(@NonNull final Context context) {
        this(context, null);
    }

    public AutoFitTextureView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new AutoFitTextureView.
     * @param context The context to associate this view with. Must not be null.
     * @param attrs The attributes of the XML tag that is inflating the view. May be null.
     * @param defStyleAttr An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for the view.
     *        Can be 0 to not look for defaults.
     */
    public AutoFitTextureView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                              final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                // The listener receives a size change with the texture's own size before it
                // receives the availability callback.
                onSizeChanged(mTextureView.getWidth(), mTextureView.getHeight(), mTextureView.getWidth(), mTextureView.getHeight());
                if (mTextureListener != null) {
                    mTextureListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                if (mTextureListener != null) {
                    mTextureListener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                if (mTextureListener != null) {
                    boolean isConsumed = mTextureListener.onSurfaceTextureDestroyed(surfaceTexture);
                    // When the listener does not take the surface, it keeps and releases it itself,
                    // and false tells TextureView not to release it.
                    return isConsumed;
                }
                // With no listener, returning true lets TextureView release the surface itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
                if (mTextureListener != null) {
                    mTextureListener.onSurfaceTextureUpdated(surfaceTexture);
                }
            }
        };
        // The texture view is built from the same XML attributes as this view.
        mTextureView = new TextureView(context, attrs);
        mTextureView.setSurfaceTextureListener(surfaceTextureListener);
        addView(mTextureView);
    }

    public SurfaceTexture getSurfaceTexture() {
        return mTextureView.getSurfaceTexture();
    }

    public boolean isAvailable() {
        return mTextureView.isAvailable();
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final View child = mTextureView;
        final int layoutWidth = r - l;
        final int layoutHeight = b - t;
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        // These offsets are negative when the child is larger than this view, e.g. (1080 - 2560) /
        // 2 = -740.
        final int fixedLeft = (layoutWidth - childWidth) / 2;
        final int fixedTop  = (layoutHeight - childHeight) / 2;
        if (listener != null) {
            // The reported position is in the parent's coordinates: this view's x/y plus the
            // centring offset. A new object is built on every layout.
            listener.onPositionChanged(new AutoFitTexturePosition(new Size(childWidth, childHeight),
                                                                  new Point((int) getX() + fixedLeft, (int) getY() + fixedTop)));
        }
        child.layout(fixedLeft, fixedTop, childWidth + fixedLeft, childHeight + fixedTop);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Sets this view's own measured size from the specs; only the child gets the aspect-fitted
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int newWidth;
        final int newHeight;
        // Keeps the axis that makes the child cover the view and enlarges the other. E.g.
        // 1080x1920 at 4/3: 1920 * 4/3 = 2560 > 1080, so the child is 2560x1920.
        if (width < height * mAspectRatio) {
            newHeight = height;
            // Adding 0.5 before the cast rounds a non-negative size to the nearest pixel.
            newWidth = (int) (height * mAspectRatio + 0.5f);
        } else {
            newWidth = width;
            newHeight = (int) (width / mAspectRatio + 0.5f);
        }
        Logger.i(TAG, "Measure view. Width=" + getMeasuredWidth() + "; height=" + getMeasuredHeight());
        Logger.i(TAG, "Measure texture. Width=" + newWidth + "; height=" + newHeight);
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        measureChild(mTextureView, childWidthSpec, childHeightSpec);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Forwards this view's size, not the texture's, and only once a surface exists.
        super.onSizeChanged(w, h, oldw, oldh);
        SurfaceTexture surface = mTextureView.getSurfaceTexture();
        if (mTextureListener != null && surface != null) {
            mTextureListener.onSurfaceTextureSizeChanged(surface, w, h);
        }
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    public void setAspectRatio(final int width, final int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        // The ratio is width / height, so (3, 4) gives 0.75 and (4, 3) gives about 1.33.
        float aspectRatio = (float) width / height;
        // Layout is requested only when the ratio actually changes.
        if (mAspectRatio != aspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setOpaque(boolean opaque) {
        mTextureView.setOpaque(opaque);
    }

    public void setPositionListener(@Nullable PositionListener listener) {
        this.listener = listener;
    }

    public void setSurfaceTextureListener(@Nullable TextureView.SurfaceTextureListener surfaceTextureListener) {
        mTextureListener = surfaceTextureListener;
    }

    public void setTransform(final Matrix transform) {
        mTextureView.setTransform(transform);
    }
}
