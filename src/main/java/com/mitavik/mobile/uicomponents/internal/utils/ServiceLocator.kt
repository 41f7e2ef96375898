/*
 * Provides the one shared LifecycleServiceLocator, created when this file's class initializes.
 */
@file:JvmName("LifecycleServiceLocatorKt")

package com.mitavik.mobile.uicomponents.internal.utils

internal val serviceLocator = LifecycleServiceLocator()
