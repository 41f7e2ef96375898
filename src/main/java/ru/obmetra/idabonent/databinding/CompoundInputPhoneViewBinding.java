/*
 * Collects the six views of the compound_input_phone_view layout: a code group with its rounded
 * image, code text and arrow image, plus the phone edit field and an optional action image.
 * inflate attaches the layout directly into a required parent and binds against that parent,
 * making the parent the root. bind checks the six ids in a fixed order and throws a
 * NullPointerException naming the first one missing. A holder therefore has all six references
 * set.
 */
package ru.obmetra.idabonent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import ru.obmetra.idabonent.R;

public final class CompoundInputPhoneViewBinding implements ViewBinding {
    /**
     * The parent given to inflate or the view given to bind; its class is not checked here.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView baseInputPhoneCodeArrowImageView;

    @NonNull
    public final LinearLayout baseInputPhoneCodeGroupView;

    @NonNull
    public final RoundedImageView baseInputPhoneCodeImageView;

    @NonNull
    public final TextView baseInputPhoneCodeView;

    @NonNull
    public final AppCompatEditText baseInputPhoneEditView;

    @NonNull
    public final ImageView baseInputPhoneOptionalActionView;

    public CompoundInputPhoneViewBinding(@NonNull View rootView,
            @NonNull ImageView baseInputPhoneCodeArrowImageView,
            @NonNull LinearLayout baseInputPhoneCodeGroupView,
            @NonNull RoundedImageView baseInputPhoneCodeImageView,
            @NonNull TextView baseInputPhoneCodeView,
            @NonNull AppCompatEditText baseInputPhoneEditView,
            @NonNull ImageView baseInputPhoneOptionalActionView) {
        this.rootView = rootView;
        this.baseInputPhoneCodeArrowImageView = baseInputPhoneCodeArrowImageView;
        this.baseInputPhoneCodeGroupView = baseInputPhoneCodeGroupView;
        this.baseInputPhoneCodeImageView = baseInputPhoneCodeImageView;
        this.baseInputPhoneCodeView = baseInputPhoneCodeView;
        this.baseInputPhoneEditView = baseInputPhoneEditView;
        this.baseInputPhoneOptionalActionView = baseInputPhoneOptionalActionView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CompoundInputPhoneViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The explicit check keeps a null parent from reaching inflate, and the message names the
        // parameter.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaching form: the views go straight into parent, so no separate root is created.
        inflater.inflate(R.layout.compound_input_phone_view, parent);
        return bind(parent);
    }

    @NonNull
    public static CompoundInputPhoneViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            // The six lookups run in the same order as the fields. Reordering them changes which
            // id is reported when several are missing.
            id = R.id.base_input_phone_code_arrow_image_view;
            ImageView baseInputPhoneCodeArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (baseInputPhoneCodeArrowImageView == null) {
                break missingId;
            }

            id = R.id.base_input_phone_code_group_view;
            // findChildViewById returns a generic type, so a view of another class under this id
            // throws ClassCastException at this assignment.
            LinearLayout baseInputPhoneCodeGroupView = ViewBindings.findChildViewById(rootView, id);
            if (baseInputPhoneCodeGroupView == null) {
                break missingId;
            }

            id = R.id.base_input_phone_code_image_view;
            // RoundedImageView comes from the roundedimageview library, so the layout must declare
            // that widget class for this id.
            RoundedImageView baseInputPhoneCodeImageView = ViewBindings.findChildViewById(rootView, id);
            if (baseInputPhoneCodeImageView == null) {
                break missingId;
            }

            id = R.id.base_input_phone_code_view;
            TextView baseInputPhoneCodeView = ViewBindings.findChildViewById(rootView, id);
            if (baseInputPhoneCodeView == null) {
                break missingId;
            }

            id = R.id.base_input_phone_edit_view;
            AppCompatEditText baseInputPhoneEditView = ViewBindings.findChildViewById(rootView, id);
            if (baseInputPhoneEditView == null) {
                break missingId;
            }

            id = R.id.base_input_phone_optional_action_view;
            ImageView baseInputPhoneOptionalActionView = ViewBindings.findChildViewById(rootView, id);
            if (baseInputPhoneOptionalActionView == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. The two ImageView arguments
            // share a type, so swapping them would still compile.
            return new CompoundInputPhoneViewBinding(rootView, baseInputPhoneCodeArrowImageView,
                    baseInputPhoneCodeGroupView, baseInputPhoneCodeImageView, baseInputPhoneCodeView,
                    baseInputPhoneEditView, baseInputPhoneOptionalActionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
