/*
 * Holds typed references to the image view and two text views of the
 * compound_field_arrow_right_view layout, so callers need no findViewById calls. inflate adds the
 * layout's views straight into a required parent and then hands that parent to bind. bind looks up
 * the three children by id and builds the holder, so the parent doubles as the root that getRoot
 * returns. bind fails with a NullPointerException naming the first absent id, so a holder is
 * created only when every view is present.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obmetra.idabonent.R;

public final class CompoundFieldArrowRightViewBinding implements ViewBinding {
    /**
     * The view the children were found under; after inflate this is the parent that was passed in,
     * not a view created from the layout.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView fieldTariffImageView;

    @NonNull
    public final TextView fieldTariffNameView;

    @NonNull
    public final TextView fieldTariffValueView;

    public CompoundFieldArrowRightViewBinding(@NonNull View rootView,
            @NonNull ImageView fieldTariffImageView, @NonNull TextView fieldTariffNameView,
            @NonNull TextView fieldTariffValueView) {
        this.rootView = rootView;
        this.fieldTariffImageView = fieldTariffImageView;
        this.fieldTariffNameView = fieldTariffNameView;
        this.fieldTariffValueView = fieldTariffValueView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CompoundFieldArrowRightViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent" rather than later inside bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaching form of inflate: the layout's views become children of parent. Its return
        // value is not needed, because bind searches parent itself.
        inflater.inflate(R.layout.compound_field_arrow_right_view, parent);
        return bind(parent);
    }

    @NonNull
    public static CompoundFieldArrowRightViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            id = R.id.field_tariff_image_view;
            ImageView fieldTariffImageView = ViewBindings.findChildViewById(rootView, id);
            if (fieldTariffImageView == null) {
                break missingId;
            }

            id = R.id.field_tariff_name_view;
            TextView fieldTariffNameView = ViewBindings.findChildViewById(rootView, id);
            if (fieldTariffNameView == null) {
                break missingId;
            }

            id = R.id.field_tariff_value_view;
            TextView fieldTariffValueView = ViewBindings.findChildViewById(rootView, id);
            if (fieldTariffValueView == null) {
                break missingId;
            }

            return new CompoundFieldArrowRightViewBinding(rootView, fieldTariffImageView,
                    fieldTariffNameView, fieldTariffValueView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
