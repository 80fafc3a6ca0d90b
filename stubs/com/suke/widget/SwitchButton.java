// Stand-in for the SwitchButton widget library (com.suke.widget, not served by any registry), written from
// the live pop views' calls (isChecked, setOnCheckedChangeListener): Android's own Switch.
package com.suke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
