package com.rs.weather.microcosmic.ui.translate;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Bottom-sheet style dialog: full width at the bottom of the screen on a transparent window.
 * Java, so that subclasses read the inflated layout through the non-null field {@code view}.
 */
public abstract class CommonDialog extends DialogFragment {
    /** The inflated getLayoutId() layout, set in onCreateView. */
    protected View view;

    public CommonDialog() {
        // The style is set in the constructor, before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, 0);
    }

    public abstract int getLayoutId();

    /** Called once the layout is inflated. */
    public abstract void viewCreated(@Nullable View view, @Nullable Bundle savedInstanceState);

    public void showDialog(FragmentManager fm) {
        // The tag is the subclass's simple name, so two shown dialogs of the same class share one
        // tag.
        show(fm, getClass().getSimpleName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is applied on each start, once the dialog and its window exist. requireDialog
        // throws if the fragment shows no dialog.
        Window window = requireDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height, combined with Gravity.BOTTOM, give the bottom-sheet look.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
