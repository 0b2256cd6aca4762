// Stand-in for the maker's widget library: a plain Button.
package com.app.mylib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonProgressBar extends Button {
    public ButtonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
