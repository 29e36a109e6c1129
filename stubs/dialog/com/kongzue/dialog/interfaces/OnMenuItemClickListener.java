// Replacement of DialogV3 (com.kongzue.dialog) for this app: click on a BottomMenu item.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
