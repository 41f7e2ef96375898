package ru.obmetra.idabonent.presentation.feature

import androidx.fragment.app.Fragment

/**
 * Start destination of the sale-point graph: an empty screen shown until the host activity navigates to the first
 * step.
 */
class EmptyFragment : Fragment()
