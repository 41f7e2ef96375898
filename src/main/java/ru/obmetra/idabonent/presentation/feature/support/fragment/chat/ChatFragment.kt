/*
 * Runs the support chat screen: user input and lifecycle events become ChatAction dispatches to
 * the view model, and each emitted state is rendered into the message list, progress views and
 * dialogs. Messages reach the list through the adapter, and an adapter data observer scrolls to
 * the newest message whenever items are inserted. A photo goes from the permission request to the
 * camera, which writes into fileUri; the result is decoded, saved as a JPEG file and sent as a
 * message. The socket is subscribed in onCreate and unsubscribed in onDestroy. The
 * problem-solution receiver is active only between onResume and onPause.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnPreDraw
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.transition.Hold
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.leolin.shortcutbadger.ShortcutBadger
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentSupportChatLayoutBinding
import ru.obmetra.idabonent.domain.usecase.support.param.CreateMessageChatParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.receiver.ChatProblemSolutionReceiver
import ru.obmetra.idabonent.presentation.feature.support.adapter.ChatAdapter
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction
import ru.obmetra.idabonent.presentation.utils.BitmapUtils
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.addOnScrollToLast
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.createFileAndGetUri
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.navigateSafe
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.registerLocalReceiver
import ru.obmetra.idabonent.presentation.utils.extensions.saveJpeg
import ru.obmetra.idabonent.presentation.utils.extensions.scrollToLast
import ru.obmetra.idabonent.presentation.utils.extensions.showConfirmAccountDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showProblemSolutionDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showRatingDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showResolutionConfirmAccountDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showShareQrCodeDialog
import ru.obmetra.idabonent.presentation.utils.extensions.unregisterLocalReceiver
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.presentation.utils.preferences.BadgeSupportPreferencesUtils
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

@ExperimentalCoroutinesApi
@FlowPreview
class ChatFragment :BaseFragment(R.layout.fragment_support_chat_layout) {

    private val binding by viewBinding(FragmentSupportChatLayoutBinding::bind)

    private val args: ChatFragmentArgs by navArgs()

    /**
     * Resolved lazily from the hosting activity's scope on first use, which is the subscribeSocket
     * call in onCreate. The cast throws if the host is not a BaseActivity.
     */
    private val viewModel: ChatViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<ChatViewModel>()
    }

    /**
     * Built at construction with one callback per outcome: denial shows a dialog pointing to
     * settings, and rationale shows a dialog whose positive button runs the supplied listener. A
     * grant opens the camera.
     */
    private val permissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.cameraAndStoragePermissions)
        .onDenied(::renderDeniedPermissionState)
        .onGranted(::startTakePictureActivity)
        .onRationale(::renderRationalePermissionState)
        .subscribe(this)

    /**
     * Fires once per inserted batch, whether it holds new messages or prepended history.
     * scrollMessagesToLast decides whether to scroll.
     */
    private val messagesDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            scrollMessagesToLast()
        }
    }

    /**
     * Kept as a field, so it outlives the fragment's view. Its observer is removed in onDestroy,
     * not onDestroyView.
     */
    private val messagesAdapter =
        ChatAdapter(
            actionShowImage =
            ::navigateToImageChat
        ).also { adapter ->
            adapter.registerAdapterDataObserver(messagesDataObserver)
            // The adapter calls this with its own argument when it wants older history, and that
            // argument is passed on unchanged in FetchEarlierMessagesAction.
            adapter.setActions {
                viewModel.dispatch(
                    ChatAction.FetchEarlierMessagesAction(it)
                )
            }
        }

    /**
     * A plain image opens the image screen with a shared-element transition keyed by the view's
     * transitionName. A QR code opens the share dialog instead, with no navigation.
     */
    private fun navigateToImageChat(url: String, view: ImageView, isQrCode: Boolean) {
        when {
            !isQrCode -> {
                val extras = FragmentNavigatorExtras(view to view.transitionName)
                val direction = ChatFragmentDirections.actionChatToImageChat(url)
                findNavController().navigateSafe(directions = direction, extras = extras)
            }

            isQrCode -> {
                showShareQrCodeDialog(
                    urlCode = url
                )
            }
        }
    }

    /**
     * The camera writes into this URI. It is saved in instance state so the result callback can
     * still find the photo if the fragment is recreated while the camera app is open.
     */
    private var fileUri: Uri? = null

    /**
     * Text sent automatically once the account check allows it. It is set to null after dispatch,
     * and the saved null keeps a recreated fragment from sending it again.
     */
    private var initialMessage: String? = null

    private var messageListView: RecyclerView? = null

    /**
     * Keeps the problem-solution dialog from opening again when the state re-emits with the same
     * flag. It is reset on reject and when the rating dialog is dismissed. It is not saved across
     * recreation.
     */
    private var isProblemSolutionDialogShown = false

    /**
     * Registered during construction, as the activity result API needs. The launch passes fileUri,
     * and a successful capture decodes that URI, writes a JPEG file and sends it as a message with
     * no body. If decoding gives null, the file argument is null.
     */
    private val pictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        if (isSuccess) {
            fileUri?.let { uri ->
                val photo = BitmapUtils.getBitmap(
                    requireActivity().contentResolver,
                    uri
                )
                val byteArray = photo?.let {
                    it.saveJpeg(requireContext())
                }

                dispatchCreateMessageAction(file = byteArray)
            }
        }
    }

    private fun renderDeniedPermissionState() {
        PermissionsUtils.showDeniedDialog(
            this,
            getString(R.string.permission_camera_and_storage_settings)
        )
    }

    private fun renderRationalePermissionState(positiveListener: () -> Unit) {
        PermissionsUtils.showRationaleDialog(
            this,
            getString(R.string.permission_camera_and_storage_rationale),
            positiveListener
        )
    }

    /**
     * When the adapter's isLoadEarlierMessages flag is set, the insert is treated as older
     * history. The flag is cleared and the position is kept. Otherwise the list jumps to the
     * newest item. The safe call matters because this can run from the observer after
     * onDestroyView has cleared messageListView.
     */
    private fun scrollMessagesToLast() {
        if (messagesAdapter.isLoadEarlierMessages) {
            messagesAdapter.isLoadEarlierMessages = false
        } else {
            messageListView?.scrollToLast()
        }
    }

    /**
     * Each broadcast asks the view model for the problem-solution dialog. The same action is also
     * dispatched once per view creation.
     */
    private val chatProblemSolutionReceiver =
        ChatProblemSolutionReceiver().apply {
            doOnReceive {
                viewModel.dispatch(action = ChatAction.ShowProblemSolutionDialog)
            }
        }

    /**
     * fileUri is assigned before launch so the result callback reads the same URI. A
     * SecurityException starts the permission flow again, and a missing camera app shows an error
     * dialog. Any other exception is caught and ignored.
     */
    private fun startTakePictureActivity() {
        try {
            fileUri = requireContext().createFileAndGetUri()
            pictureLauncher.launch(fileUri)
        } catch (ex: Exception) {
            when (ex) {
                is SecurityException -> {
                    permissionRequester.request()
                }
                is ActivityNotFoundException -> {
                    showErrorDialog(idResMessage = R.string.error_activity_not_found)
                }
            }
        }
    }

    /**
     * Raw text length decides the state, so the button is enabled and tinted primary for any
     * non-empty input and greyed for empty input.
     */
    private fun updateEnabledActionSend(isEmpty: Boolean) {
        with(binding.chatActionSendTextView) {
            isEnabled = !isEmpty
            drawable.color(context, if (isEmpty) R.color.grey_A7 else R.color.color_primary)
        }
    }

    /**
     * Both parameters default to null. Typed text sends only a body and a photo sends only a file.
     */
    private fun dispatchCreateMessageAction(message: String? = null, file: File? = null) {
        viewModel.dispatch(
            action = ChatAction.SendMessageChatAction(
                param = CreateMessageChatParam(
                    body = message,
                    file = file
                )
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileUri = savedInstanceState?.getParcelable("fileUri")
        // Navigation arguments are read only on first creation. After that the saved value is
        // used, which is null once the message has been sent.
        initialMessage =
            if (savedInstanceState == null) args.messageText else savedInstanceState.getString("initialMessage")
        // Both hashes come from session preferences. onDestroy unsubscribes with the same event
        // hash.
        viewModel.subscribeSocket(
            roomHash = SessionPreferencesUtils.getRoomHashKey(requireContext()),
            eventHash = SessionPreferencesUtils.getWebSocketHashKey(requireContext())
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("fileUri", fileUri)
        outState.putString("initialMessage", initialMessage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hold keeps this screen drawn while the shared image animates out. The enter transition
        // waits for the first pre-draw, so a returning shared element finds the list laid out.
        exitTransition = Hold()
        postponeEnterTransition()
        binding.root.doOnPreDraw {
            startPostponedEnterTransition()
        }

        binding.chatToolbarView.paddingTopSystemWindowInsets()
        binding.chatMessageGroupView.marginBottomSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.chatToolbarView)

        with(binding) {
            // Matches the empty input at start, because the text listener fires only on later
            // changes.
            chatActionSendTextView.isEnabled = false
            chatActionSendTextView.drawable.color(requireContext(), R.color.grey_A7)
            // Debounced to avoid duplicate sends. The text is trimmed before dispatch. Clearing
            // the field fires the text listener, which disables the button again.
            chatActionSendTextView.onClickedDebounce {
                val message = chatMessageView.text.toString().trim()
                dispatchCreateMessageAction(message = message)
                chatMessageView.text?.clear()
            }
            chatMessageView.addTextChangedListener { edit ->
                updateEnabledActionSend(isEmpty = edit?.isEmpty() == true)
            }

            chatListView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = messagesAdapter
                addOnScrollToLast()
            }
            // Held separately so code running outside the view's lifetime, namely the adapter
            // observer, can test for null instead of touching the binding.
            messageListView = binding.chatListView
            chatActionPhotoView.setOnClickListener {
                permissionRequester.request()
            }
        }

        // The when takes only the first matching branch in this order. For example, a state that
        // carries both modelList and errorMessage renders only the list and shows no error dialog.
        viewModel.observableState.observe(viewLifecycleOwner) {
            when {
                it.isNotRequiredConfirmAccountState -> {
                    // The coroutine is tied to the view lifecycle. initialMessage is cleared right
                    // after dispatch, so a later emission during the 1000 ms wait does not send it
                    // twice. The delayed scroll follows the sent message.
                    initialMessage?.let { text ->
                        viewLifecycleOwner.lifecycleScope.launch {
                            dispatchCreateMessageAction(message = text)
                            initialMessage = null
                            delay(1000L)
                            scrollMessagesToLast()
                        }
                    }
                }

                it.isAwaitingMessages -> {
                    renderLoadingMessagesState(isLoading = true)
                }

                it.isEmptyMessages -> {
                    renderLoadingMessagesState(isLoading = false)
                    binding.chatEmptyView.isVisible = true
                }

                it.isEmptyEarlierMessages -> {
                    renderLoadingMessagesState(isLoading = false)
                }

                // Replaces the whole list. It then clears both the stored support badge and the
                // launcher badge count, and reports the messages as read.
                it.modelList != null -> {
                    val messages = it.modelList.toMutableList()
                    renderLoadingMessagesState(isLoading = false)
                    binding.chatEmptyView.isGone = true
                    messagesAdapter.submitList(messages)
                    BadgeSupportPreferencesUtils.remove(requireContext())
                    ShortcutBadger.removeCount(requireContext())
                    viewModel.dispatch(action = ChatAction.SendNotifyReadMessageAction)
                }

                // Older messages go through amendList rather than submitList. The badge clearing
                // and read notification match the full-list branch.
                it.modelEarlierList != null -> {
                    val messages = it.modelEarlierList.toMutableList()
                    renderLoadingMessagesState(isLoading = false)
                    binding.chatEmptyView.isGone = true
                    messagesAdapter.amendList(messages)
                    BadgeSupportPreferencesUtils.remove(requireContext())
                    ShortcutBadger.removeCount(requireContext())
                    viewModel.dispatch(action = ChatAction.SendNotifyReadMessageAction)
                }

                it.isAwaitingCreateMessage -> {
                    renderLoadingCreateMessageState(isLoading = true)
                }

                // Appends a single message. Only a message not sent by the user triggers a read
                // notification, because the user's own messages need none.
                it.model != null -> {
                    renderLoadingCreateMessageState(isLoading = false)
                    binding.chatEmptyView.isGone = true
                    messagesAdapter.submitItem(it.model)
                    if (!it.model.isUserMessage) {
                        viewModel.dispatch(action = ChatAction.SendNotifyReadMessageAction)
                    }
                }

                // The resolution dialog's callback hands a model to the confirmation dialog, so
                // the two are shown in sequence.
                it.accountMessage != null -> {
                    showResolutionConfirmAccountDialog(
                        message = it.accountMessage
                    ) { model ->
                        showConfirmAccountDialog(
                            model = model
                        )
                    }
                }

                // Stops both spinners and hides the empty view, so the error dialog is not shown
                // over a loading or empty placeholder.
                it.errorMessage != null -> {
                    renderLoadingMessagesState(isLoading = false)
                    binding.chatEmptyView.isGone = true
                    renderLoadingCreateMessageState(isLoading = false)
                    showErrorDialog(message = it.errorMessage)
                }

                // Shown only when a model is present and no dialog is up. Accepting leaves the
                // flag set until the rating dialog is dismissed. Rejecting clears it at once, and
                // any dismissal tells the view model to close dialogs.
                it.showProblemSolutionDialog -> {
                    it.problemSolutionModel
                        ?.takeIf { !isProblemSolutionDialogShown }
                        ?.let { model ->
                            isProblemSolutionDialogShown = true
                            showProblemSolutionDialog(
                                messageDescription = model.requestText,
                                acceptButtonText = getString(R.string.problem_solution_positive_text),
                                disallowButtonText = getString(R.string.problem_solution_negative_text),
                                acceptActionClick = {
                                    viewModel.dispatch(
                                        action = ChatAction.SubmitProblemSolution(accepted = true, problemSolutionModel = model)
                                    )
                                },
                                rejectActionClick = {
                                    isProblemSolutionDialogShown = false
                                    viewModel.dispatch(
                                        action = ChatAction.SubmitProblemSolution(accepted = false, problemSolutionModel = model)
                                    )
                                },
                                dismissListener = {
                                    viewModel.dispatch(
                                        action = ChatAction.DismissDialogs
                                    )
                                })
                        }
                }

                // Uses the success text of the same problem-solution model. Skipping submits a
                // rating of 0, and dismissal clears the flag so a later problem-solution request
                // can show again.
                it.showRatingDialog -> {
                    it.problemSolutionModel
                        ?.let { model ->
                            showRatingDialog(
                                messageDescription = model.successText,
                                acceptButtonText = getString(R.string.rate_us_positive_text),
                                disallowButtonText = getString(R.string.rate_us_negative_text),
                                ratingSubmitAction = { rate ->
                                    viewModel.dispatch(
                                        action = ChatAction.SubmitRating(rating = rate)
                                    )
                                },
                                skipActionClick = {
                                    viewModel.dispatch(
                                    action = ChatAction.SubmitRating(rating = 0)
                                    )
                                },
                                dismissListener = {
                                    isProblemSolutionDialogShown = false
                                    viewModel.dispatch(
                                        action = ChatAction.DismissDialogs
                                    )
                                })
                        }
                }
            }
        }

        // Dispatched after the observer is attached, so the resulting states are rendered. Both
        // run on every view creation.
        viewModel.dispatch(action = ChatAction.ShowProblemSolutionDialog)
        viewModel.dispatch(action = ChatAction.FetchAccountCheckAction)
    }

    private fun renderLoadingMessagesState(isLoading: Boolean) {
        binding.chatProgressView.root.isVisible = isLoading
    }

    /**
     * The send progress indicator takes the send button's place, which blocks a second send while
     * one is pending.
     */
    private fun renderLoadingCreateMessageState(isLoading: Boolean) {
        with(binding) {
            chatSendFileProgressView.isVisible = isLoading
            chatActionSendTextView.isVisible = !isLoading
        }
    }

    /**
     * Messages are refetched on every resume, so the list is refreshed after returning from the
     * image screen or the background.
     */
    override fun onResume() {
        super.onResume()
        viewModel.dispatch(action = ChatAction.FetchMessagesChatAction)
        requireContext().registerLocalReceiver(
            chatProblemSolutionReceiver,
            chatProblemSolutionReceiver.filter
        )
    }

    /**
     * Runs at fragment destruction, matching the adapter field's lifetime and the socket
     * subscription made in onCreate.
     */
    override fun onDestroy() {
        messagesAdapter.unregisterAdapterDataObserver(messagesDataObserver)
        viewModel.unsubscribeSocket(
            eventHash = SessionPreferencesUtils.getWebSocketHashKey(requireContext())
        )
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaching the adapter releases the old RecyclerView while the adapter field survives.
        // Clearing messageListView turns later scroll requests into no-ops.
        messageListView?.adapter = null
        messageListView = null
        BadgeSupportPreferencesUtils.remove(requireContext())
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onPause() {
        // Mirrors the registration in onResume, so the receiver is never left registered while the
        // screen is paused.
        requireContext().unregisterLocalReceiver(chatProblemSolutionReceiver)
        super.onPause()
    }

    // This screen adds no menu items
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) = Unit

}
