package ru.lordatix.lib.utils

import android.app.Activity

import androidx.fragment.app.Fragment

// Reads a fragment argument by key, falling back to defaultValue when it is absent
inline fun <reified T> argument(key: String, defaultValue: T?): BundleExtractorDelegate<Fragment, T> =
    BundleExtractorDelegate { thisRef: Fragment ->
        (thisRef.arguments?.get(key) ?: defaultValue) as T
    }

// Reads an activity intent extra by key, falling back to defaultValue when it is absent
inline fun <reified T> extra(key: String, defaultValue: T?): BundleExtractorDelegate<Activity, T> =
    BundleExtractorDelegate { thisRef: Activity ->
        (thisRef.intent?.extras?.get(key) ?: defaultValue) as T
    }
