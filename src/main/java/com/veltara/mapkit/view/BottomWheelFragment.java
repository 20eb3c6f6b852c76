/*
 * Shows a floor picker as a NumberPicker whose values 0 to n-1 index into a list of floor names.
 * Each value change goes to an item listener, and the confirmed choice goes to a dialog listener.
 * Data and a target position may be set before the view exists. bindWheel applies them whenever
 * both the wheel and a non-empty list are present, so it is called both from the setters and from
 * onCreateView.
 */
package com.veltara.mapkit.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.rtm.common.model.Floor;
import com.veltara.mapkit.R;
import com.veltara.mapkit.view.loopview.OnBottomDialogClickListner;
import com.veltara.mapkit.view.loopview.OnStringItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The floor wheel at the bottom of the map: a wheel of the building's floors with cancel and OK.
 * OK passes the floor the wheel stands on.
 */
public class BottomWheelFragment extends Fragment {
    private OnBottomDialogClickListner dialogListener;
    private OnStringItemListener itemListener;
    private List<String> floors = new ArrayList<>();
    /**
     * Index into floors of the chosen floor, kept even while no wheel exists.
     */
    private int position;
    private NumberPicker wheel;

    public void setActivity(Activity activity, OnBottomDialogClickListner listener) {
        this.dialogListener = listener;
    }

    public void setData(List<Floor> list, OnStringItemListener listener) {
        this.itemListener = listener;
        floors.clear();
        for (Floor f : list) {
            floors.add(f.getFloor());
        }
        // New data always starts the wheel at the first floor.
        position = 0;
        bindWheel();
    }

    public void scrollToPosition(String floor) {
        // An unknown floor name leaves the position unchanged.
        int i = floors.indexOf(floor);
        if (i >= 0) {
            position = i;
            if (wheel != null) {
                wheel.setValue(i);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mapkit_f_bottom_wheel, container, false);
        wheel = view.findViewById(R.id.np_floor);
        // The wheel stops at the first and last floor instead of wrapping around.
        wheel.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus, so values cannot be typed in.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                position = newVal;
                if (itemListener != null) {
                    // Reports each value change with its floor name.
                    itemListener.onClick(floors.get(newVal));
                }
            }
        });
        view.findViewById(R.id.tv_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.clickMiss();
                }
            }
        });
        view.findViewById(R.id.tv_wheel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null && !floors.isEmpty()) {
                    // Reads the wheel itself rather than position; with no floors the button does
                    // nothing.
                    dialogListener.clickOk(floors.get(wheel.getValue()));
                }
            }
        });
        bindWheel();
        return view;
    }

    private void bindWheel() {
        // Proceeds only once both the view and a floor list exist; an empty list leaves the wheel
        // as it was.
        if (wheel == null || floors.isEmpty()) {
            return;
        }
        // The displayed values must fit the range, so they are cleared before the range shrinks.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // E.g. floors B1, F1, F2 give the range 0 to 2, with the names shown in place of the
        // numbers.
        wheel.setMaxValue(floors.size() - 1);
        wheel.setDisplayedValues(floors.toArray(new String[floors.size()]));
        wheel.setValue(position);
    }
}
