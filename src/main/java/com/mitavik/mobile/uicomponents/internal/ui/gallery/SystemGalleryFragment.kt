/*
 * Headless fragment that opens the system image picker once and reports the outcome through weakly
 * held listeners. A fresh creation starts an ACTION_PICK intent for images. onActivityResult then
 * calls the picked or cancel listener and removes the fragment. If the picked listener is unset or
 * has been collected, the Uri is kept in pendingImageUri, and the fragment stays attached so
 * SystemGalleryOpener can collect the Uri later.
 */
package com.mitavik.mobile.uicomponents.internal.ui.gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

internal class SystemGalleryFragment : Fragment() {

    /**
     * Weak references keep this fragment from holding the caller's lambdas alive, so the caller
     * must keep its own strong references.
     */
    private var onImagePickedListenerWeakRef: WeakReference<((Uri) -> Unit)>? = null
    private var onCancelListener: WeakReference<(() -> Unit)>? = null
    /**
     * Set only when a successful pick arrives and no listener is live.
     */
    var pendingImageUri: Uri? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_GET_IMAGE) {
            val uri = data?.data
            // A result code other than OK, or a missing Uri, counts as a cancel.
            if (resultCode == Activity.RESULT_OK && uri != null) {
                val onImagePickedCallback = onImagePickedListenerWeakRef?.get()
                if (onImagePickedCallback == null) {
                    pendingImageUri = uri
                } else {
                    onImagePickedCallback(uri)
                    requireFragmentManager().beginTransaction().remove(this).commit()
                }
            } else {
                onCancelListener?.get()?.let { callback -> callback() }
                requireFragmentManager().beginTransaction().remove(this).commit()
            }
        } else {
            // Other request codes get the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh creation: after recreation the picker launched earlier is still pending,
        // and launching again would open a second picker.
        if (savedInstanceState == null) {
            val intent = Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
            }
            startActivityForResult(intent, REQUEST_CODE_GET_IMAGE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Ensures a non-null saved state, so onCreate after recreation receives a bundle and does
        // not launch the picker again.
        outState.putBoolean(IS_GALLERY_OPENED_KEY, true)
    }

    fun setListener(onImagePickedWeakRef: WeakReference<((Uri) -> Unit)>) {
        onImagePickedListenerWeakRef = onImagePickedWeakRef
    }

    fun setCancelListener(onCancelListener: WeakReference<(() -> Unit)>) {
        this.onCancelListener = onCancelListener
    }

    companion object {

        private const val REQUEST_CODE_GET_IMAGE = 0
        private const val IS_GALLERY_OPENED_KEY = "is gallery opened"

        fun newInstance(): SystemGalleryFragment {
            return SystemGalleryFragment()
        }

    }

}
