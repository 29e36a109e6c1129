package com.dd.ddyd.widget;

import android.widget.Button;

/**
 * Told which entry of a choice list was tapped: its text and its button.
 */
public interface SelectitemOnclickListent {
    void selectview(String item, Button view);
}
