/*
 * Opens the system image picker through a tagged SystemGalleryFragment and reconnects to one that
 * survived recreation. The constructor looks up an existing fragment. If it already holds a
 * pending Uri, the fragment is removed and the Uri is delivered at once; otherwise this opener's
 * callbacks are attached to it. openGalleryForImage adds a fragment only when none with the tag
 * exists, so only one picker runs at a time.
 */
package com.mitavik.mobile.uicomponents.internal.ui.gallery

import android.net.Uri

import androidx.fragment.app.FragmentManager

import java.lang.ref.WeakReference

internal class SystemGalleryOpener(
    private val fragmentManager: FragmentManager,
    private val onImagePickedListener: (Uri) -> Unit,
    private val onCancelListener: () -> Unit
) {

    /**
     * Kept as a field so the weak reference given to the fragment stays reachable for as long as
     * this opener lives. After the listener runs, the tagged fragment is removed.
     */
    private val onImagePickedCallback = { imageUri: Uri ->
        onImagePickedListener(imageUri)
        val systemGalleryFragment = fragmentManager.findFragmentByTag(SYSTEM_GALLERY_FRAGMENT_TAG)
        if (systemGalleryFragment != null) {
            fragmentManager.beginTransaction().remove(systemGalleryFragment).commit()
        }
    }

    init {
        (fragmentManager.findFragmentByTag(SYSTEM_GALLERY_FRAGMENT_TAG) as? SystemGalleryFragment)
            ?.let { systemGalleryFragment ->
                val pendingImageUri = systemGalleryFragment.pendingImageUri
                if (pendingImageUri != null) {
                    val systemFragment = fragmentManager.findFragmentByTag(SYSTEM_GALLERY_FRAGMENT_TAG)
                    if (systemFragment != null) {
                        fragmentManager.beginTransaction().remove(systemFragment).commit()
                    }
                    onImagePickedListener(pendingImageUri)
                } else {
                    systemGalleryFragment.setListener(WeakReference(onImagePickedCallback))
                }
                // The cancel listener is attached in both branches.
                systemGalleryFragment.setCancelListener(WeakReference(onCancelListener))
            }
    }

    fun openGalleryForImage() {
        // Returns early while a picker fragment is already added, so repeated calls do not stack
        // pickers.
        if (fragmentManager.findFragmentByTag(SYSTEM_GALLERY_FRAGMENT_TAG) != null) {
            return
        }
        val systemGalleryFragment = SystemGalleryFragment.newInstance().apply {
            setListener(WeakReference(onImagePickedCallback))
            setCancelListener(WeakReference(onCancelListener))
        }
        // Added without a container; the tag is how the constructor and the picked callback find
        // it again.
        fragmentManager.beginTransaction().add(systemGalleryFragment, SYSTEM_GALLERY_FRAGMENT_TAG).commit()
    }

    companion object {

        private const val SYSTEM_GALLERY_FRAGMENT_TAG = "SYSTEM_GALLERY_FRAGMENT_TAG"

    }

}
