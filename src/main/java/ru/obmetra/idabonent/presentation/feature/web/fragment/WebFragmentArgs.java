/*
 * Holds the web screen's two arguments, "url" and "delegate", in one untyped map keyed by name,
 * and converts that map to and from a Bundle or a SavedStateHandle. Both readers throw
 * IllegalArgumentException on a missing or null value, so an instance they return always holds
 * both keys. The writers copy only the keys that are present. Builder fills its own map, either
 * from an existing instance or from both values, and build() copies it into a new instance. The
 * typed getters, equals and hashCode all read that same map.
 */
package ru.obmetra.idabonent.presentation.feature.web.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegate;

/**
 * Arguments of the web screen: the url to open and the delegate that handles its pages; both required.
 */
public class WebFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names. The map is public and mutable, so a direct write here goes around
   * the null checks of the readers and of Builder.
   */
  public final HashMap arguments = new HashMap();

  public WebFragmentArgs() {
  }

  /**
   * Copies the entries of argumentsMap and keeps no reference to it, so later changes to that map
   * do not show here.
   */
  @SuppressWarnings("unchecked")
  public WebFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WebFragmentArgs fromBundle(@NonNull Bundle bundle) {
    WebFragmentArgs __result = new WebFragmentArgs();
    // Set before any value is read, so the bundle can rebuild the delegate with this app's classes
    // when it is unparcelled.
    bundle.setClassLoader(WebFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("url")) {
      String url;
      url = bundle.getString("url");
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("url", url);
    } else {
      throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("delegate")) {
      BaseWebClientDelegate delegate;
      // The check is on the declared type, not on the stored value, so its outcome is the same for
      // every bundle. If BaseWebClientDelegate were neither Parcelable nor Serializable, any
      // bundle holding "delegate" would throw.
      if (Parcelable.class.isAssignableFrom(BaseWebClientDelegate.class) || Serializable.class.isAssignableFrom(BaseWebClientDelegate.class)) {
        // bundle.get returns whatever is stored under the key; a value of another type fails this
        // cast with ClassCastException.
        delegate = (BaseWebClientDelegate) bundle.get("delegate");
      } else {
        throw new UnsupportedOperationException(BaseWebClientDelegate.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (delegate == null) {
        throw new IllegalArgumentException("Argument \"delegate\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("delegate", delegate);
    } else {
      throw new IllegalArgumentException("Required argument \"delegate\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WebFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    WebFragmentArgs __result = new WebFragmentArgs();
    // Unlike fromBundle, there is no class-loader step and no type check. A value of the wrong
    // type fails with ClassCastException at the assignment.
    if (savedStateHandle.contains("url")) {
      String url;
      url = savedStateHandle.get("url");
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("url", url);
    } else {
      throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("delegate")) {
      BaseWebClientDelegate delegate;
      delegate = savedStateHandle.get("delegate");
      if (delegate == null) {
        throw new IllegalArgumentException("Argument \"delegate\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("delegate", delegate);
    } else {
      throw new IllegalArgumentException("Required argument \"delegate\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUrl() {
    // A plain map read that returns null when the key is absent, as for an instance made with the
    // no-arg constructor.
    return (String) arguments.get("url");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public BaseWebClientDelegate getDelegate() {
    return (BaseWebClientDelegate) arguments.get("delegate");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only keys present in the map are written, so a map without "url" yields a bundle without it,
    // which fromBundle then rejects.
    if (arguments.containsKey("url")) {
      String url = (String) arguments.get("url");
      __result.putString("url", url);
    }
    if (arguments.containsKey("delegate")) {
      BaseWebClientDelegate delegate = (BaseWebClientDelegate) arguments.get("delegate");
      // A null delegate goes through putParcelable, so the key is kept with a null value;
      // fromBundle rejects that value when it reads it back.
      if (Parcelable.class.isAssignableFrom(BaseWebClientDelegate.class) || delegate == null) {
        __result.putParcelable("delegate", Parcelable.class.cast(delegate));
      } else if (Serializable.class.isAssignableFrom(BaseWebClientDelegate.class)) {
        __result.putSerializable("delegate", Serializable.class.cast(delegate));
      } else {
        throw new UnsupportedOperationException(BaseWebClientDelegate.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("url")) {
      String url = (String) arguments.get("url");
      __result.set("url", url);
    }
    if (arguments.containsKey("delegate")) {
      BaseWebClientDelegate delegate = (BaseWebClientDelegate) arguments.get("delegate");
      // Makes the same Parcelable-or-Serializable choice as toBundle, but sets the value on a new
      // SavedStateHandle.
      if (Parcelable.class.isAssignableFrom(BaseWebClientDelegate.class) || delegate == null) {
        __result.set("delegate", Parcelable.class.cast(delegate));
      } else if (Serializable.class.isAssignableFrom(BaseWebClientDelegate.class)) {
        __result.set("delegate", Serializable.class.cast(delegate));
      } else {
        throw new UnsupportedOperationException(BaseWebClientDelegate.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    WebFragmentArgs that = (WebFragmentArgs) object;
    // Key presence is compared before the values, so a missing key and a key mapped to null are
    // unequal, although getUrl returns null for both.
    if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
      return false;
    }
    if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
      return false;
    }
    if (arguments.containsKey("delegate") != that.arguments.containsKey("delegate")) {
      return false;
    }
    if (getDelegate() != null ? !getDelegate().equals(that.getDelegate()) : that.getDelegate() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the two values with multiplier 31 and ignores key presence. With both values null,
    // it gives 31 * (31 * 1 + 0) + 0 = 961.
    int result = 1;
    result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
    result = 31 * result + (getDelegate() != null ? getDelegate().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WebFragmentArgs{"
        + "url=" + getUrl()
        + ", delegate=" + getDelegate()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull WebFragmentArgs original) {
      // Copies the entries, so setting values on this Builder leaves original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String url, @NonNull BaseWebClientDelegate delegate) {
      // Values are checked one at a time, so a null delegate throws only after url has already
      // been put in this Builder's map.
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
      if (delegate == null) {
        throw new IllegalArgumentException("Argument \"delegate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("delegate", delegate);
    }

    @NonNull
    public WebFragmentArgs build() {
      // The constructor copies the map, so one Builder can produce several instances that share no
      // map.
      WebFragmentArgs result = new WebFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setUrl(@NonNull String url) {
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setDelegate(@NonNull BaseWebClientDelegate delegate) {
      if (delegate == null) {
        throw new IllegalArgumentException("Argument \"delegate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("delegate", delegate);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getUrl() {
      // Returns null when the key is absent, for example after copying an instance made with the
      // no-arg constructor.
      return (String) arguments.get("url");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public BaseWebClientDelegate getDelegate() {
      return (BaseWebClientDelegate) arguments.get("delegate");
    }
  }
}
