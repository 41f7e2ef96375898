/*
 * Full-screen preview of a chat image that opens and closes with a container-transform
 * shared-element animation. onViewCreated postpones the enter transition. It starts the transition
 * only after Glide delivers the bitmap and the image view reaches its next pre-draw, or after the
 * load fails. This way the animation runs against a laid-out image. The image view's transition
 * name is the image URL from the navigation arguments, so it must match the shared view's name on
 * the source screen. The toolbar becomes the action bar, and its close menu item navigates up.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.davemorrissey.labs.subscaleview.ImageSource
import com.google.android.material.transition.MaterialContainerTransform
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentImageChatLayoutBinding
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.ItemMenuSupportView
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.createRoundedShape
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import com.bumptech.glide.request.transition.Transition as GlideTransition

class ChatPreviewImageFragment : BaseFragment(R.layout.fragment_image_chat_layout) {

    private val binding: FragmentImageChatLayoutBinding by viewBinding(FragmentImageChatLayoutBinding::bind)
    private val args: ChatPreviewImageFragmentArgs by navArgs()
    /**
     * Lazy because requireContext only works once the fragment is attached. The shape is the start
     * shape on enter and the end shape on return, so the image morphs from and back to rounded
     * corners.
     */
    private val roundedShape by lazy { requireContext().createRoundedShape() }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_close, menu)
        (menu.findItem(R.id.item_menu_close).actionView as ItemMenuSupportView).apply {
            onClickActionSupport { findNavController().navigateUp() }
            showTitleSupport(resources.getBoolean(R.bool.is_close_support))
        }
    }

    /**
     * The shape mask finishes morphing within the first half of the transition, from progress 0 to
     * 0.5. The rest of the animation runs with the final shape.
     */
    val progressMask = MaterialContainerTransform.ProgressThresholds(MIN_PROGRESS_MASK, MAX_PROGRESS_MASK)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSystemUiForEdgeToEdge(false)
        // Every path that follows must call startPostponedEnterTransition. Both the ready and the
        // failed callbacks do, otherwise the enter transition would never start.
        postponeEnterTransition()

        sharedElementEnterTransition = MaterialContainerTransform().apply {
            // The container fades from transparent, over the source screen, to black.
            startContainerColor = Color.TRANSPARENT
            endContainerColor = Color.BLACK
            scrimColor = Color.BLACK
            startShapeAppearanceModel = roundedShape
            shapeMaskProgressThresholds = progressMask

            addListener(object : TransitionListenerAdapter() {

                // Once the transform is done, the root itself is painted black so the backdrop
                // stays black behind the image.
                override fun onTransitionEnd(transition: Transition) {
                    binding.root.setBackgroundColor(requireContext().color(R.color.black))
                }

            })
        }

        sharedElementReturnTransition = MaterialContainerTransform().apply {
            scrimColor = Color.BLACK
            endShapeAppearanceModel = roundedShape
            shapeMaskProgressThresholds = progressMask
        }

        binding.imageChatToolbarView.apply {
            // Pads the toolbar below the status bar for the edge-to-edge layout set up above.
            paddingTopSystemWindowInsets()
            navigationIcon?.color(requireContext(), R.color.white)
            requireActivity().asBase().setSupportActionBar(this)
        }

        binding.imageChatScaleImageView.apply {
            // This name ties the view to the shared element on the screen that navigated here.
            transitionName = args.urlImage
        }

        // The image is requested as a Bitmap because the scale view takes an ImageSource built
        // from one. Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).asBitmap().load(args.urlImage).into(object : CustomTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, transition: GlideTransition<in Bitmap>?) {
                binding.imageChatScaleImageView.setImage(ImageSource.bitmap(resource))

                // Waits until the view is about to draw with the new image, so the transform
                // measures real content.
                binding.imageChatScaleImageView.doOnPreDraw {
                    startPostponedEnterTransition()
                }
            }

            // Still starts the transition on failure so the screen is not stuck postponed.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                startPostponedEnterTransition()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // ignore
            }

        })
    }

    private companion object {
        const val MIN_PROGRESS_MASK = 0f
        const val MAX_PROGRESS_MASK = 0.5f
    }
}
