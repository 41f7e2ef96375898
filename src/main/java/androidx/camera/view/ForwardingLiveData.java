package androidx.camera.view;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * A {@link MediatorLiveData} that allows its source to be replaced.
 *
 * <p> This class is different from {@link MediatorLiveData} because this class allows the
 * source to be replaced. It achieves it by storing the latest source and delegating
 * {@link #getValue()} to the latest source.
 */
public final class ForwardingLiveData extends MediatorLiveData {
    public LiveData mLiveDataSource;

    @Override
    public Object getValue() {
        // With no source yet, reads return null, even if a value was set directly.
        if (mLiveDataSource == null) {
            return null;
        }
        return mLiveDataSource.getValue();
    }

    /**
     * Replaces the source.
     */
    public void setSource(LiveData liveData) {
        // Detach the old source first so it can no longer push values in after being replaced.
        if (mLiveDataSource != null) {
            super.removeSource(mLiveDataSource);
        }
        mLiveDataSource = liveData;
        super.addSource(liveData, liveData1 -> setValue(liveData1));
    }
}
