/*
 * Checks by reflection whether the libraries the UI SDK needs are on the classpath, and throws a
 * ClassNotFoundException whose message lists the gradle lines to add. assertDependencies is the
 * entry point. hasDependency does each class lookup, and addLibraryToStringBuilder formats one
 * gradle line. Kotlin std-lib and AppCompat are always checked. Coroutines, RecyclerView and the
 * RTR service class are checked only when their flags are true.
 */
package com.mitavik.mobile.uicomponents.internal.utils

internal object DependencyChecker {

    /**
     * Returns true only when Class.forName can load the named class; only ClassNotFoundException
     * is turned into false.
     */
    private fun hasDependency(dependencyClassFQN: String): Boolean {
        return try {
            Class.forName(dependencyClassFQN)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * Appends one indented line such as `    implementation "group:artifact:version"` followed by
     * a newline.
     */
    private fun StringBuilder.addLibraryToStringBuilder(libraryName: String) {
        append("    implementation \"").append(libraryName).append("\"").append("\n")
    }

    /**
     * Checks if Kotlin std lib and AppCompat and, when requested, coroutines, RecyclerView and RTR SDK are available.
     * If any of them is missing, throws a [ClassNotFoundException] with a message containing
     * the dependency lines to add to the gradle file.
     */
    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun assertDependencies(
        shouldCheckCoroutines: Boolean,
        shouldCheckRecyclerView: Boolean,
        shouldCheckRtrSdk: Boolean
    ) {
        val hasStdLib = hasDependency("kotlin.jvm.internal.Intrinsics")
        // True only when coroutines are requested and either the core Dispatchers class or the
        // Android HandlerDispatcher class cannot be found.
        val hasLibCoroutines =
            shouldCheckCoroutines && (!hasDependency("kotlinx.coroutines.Dispatchers") || !hasDependency("kotlinx.coroutines.android.HandlerDispatcher"))
        // Either the AndroidX or the support-library AppCompatActivity satisfies this check.
        val hasLibAppCompat =
            hasDependency("androidx.appcompat.app.AppCompatActivity") || hasDependency("android.support.v7.app.AppCompatActivity")
        // True only when RecyclerView is requested and neither the AndroidX nor the support class
        // is found.
        val hasRecyclerView =
            shouldCheckRecyclerView && !hasDependency("androidx.recyclerview.widget.RecyclerView") && !hasDependency("android.support.v7.widget.RecyclerView")
        val hasRtr =
            shouldCheckRtrSdk && !hasDependency("com.mitavik.mobile.rtr.DataCaptureService")
        // The std-lib and AppCompat values are true when the class is present, while the three
        // flag-gated values are true when it is missing, so their negations differ. Example: with
        // every class present, nothing is thrown whatever the flags are.
        if (!hasStdLib || hasLibCoroutines || !hasLibAppCompat || hasRecyclerView || hasRtr) {
            // The header names coroutines and recyclerview whenever their flags are set, even if
            // those libraries are present; only the lines added below depend on what is actually
            // missing.
            val errorMessage = StringBuilder()
                .append("MITAVIK UI SDK depends on Kotlin std-lib")
                .run { if (shouldCheckCoroutines) append(", coroutines") else this }
                .run { if (shouldCheckRecyclerView) append(", recyclerview") else this }
                .append(" and appcompat libraries.")
                .append("\n")
                .run {
                    if (shouldCheckRtrSdk) {
                        append("The data capture feature of MITAVIK UI SDK requires MITAVIK RTR SDK.").append("\n")
                    }
                    this
                }
                .append("Please add the following line(s) to ‘dependencies’ section in your project’s gradle file:")
                .append("\n")

            // The RTR SDK is listed as a local aar line rather than a Maven coordinate, so it
            // skips addLibraryToStringBuilder.
            if (hasRtr) {
                errorMessage.append("    implementation(name: 'mitavik-rtr-sdk-1.0', ext: 'aar') \n")
            }

            if (!hasStdLib) {
                errorMessage.addLibraryToStringBuilder("org.jetbrains.kotlin:kotlin-stdlib:1.3.72")
            }

            // Both the core and the android artifacts are listed, even if only one of the two
            // probed classes was missing.
            if (hasLibCoroutines) {
                errorMessage.addLibraryToStringBuilder("org.jetbrains.kotlinx:kotlinx-coroutines-core:1.3.6")
                errorMessage.addLibraryToStringBuilder("org.jetbrains.kotlinx:kotlinx-coroutines-android:1.3.6")
            }

            // Support-library coordinates come first; the AndroidX equivalents follow in the note
            // below.
            if (!hasLibAppCompat) errorMessage.addLibraryToStringBuilder("com.android.support:appcompat-v7:28.0.0")
            if (hasRecyclerView) errorMessage.addLibraryToStringBuilder("com.android.support:recyclerview-v7:28.0.0")

            if (!hasStdLib || hasLibCoroutines) {
                errorMessage.append("Note: Adding Kotlin to 'dependencies' does not add Kotlin support to your project\n" +
                        "nor does it pose any restrictions to the language you are using.\n" +
                        "This is a\u00a0regular library dependency.").append("\n")
            }
            if (!hasLibAppCompat || hasRecyclerView) {
                errorMessage.append("Note: You can use AndroidX instead of Support libraries:\n")
                // Only the missing libraries get an AndroidX alternative, matching the support
                // lines above.
                if (!hasLibAppCompat) errorMessage.addLibraryToStringBuilder("androidx.appcompat:appcompat:1.2.0")
                if (hasRecyclerView) errorMessage.addLibraryToStringBuilder("androidx.recyclerview:recyclerview:1.1.0")
            }
            throw ClassNotFoundException(errorMessage.toString())
        }
    }

}
