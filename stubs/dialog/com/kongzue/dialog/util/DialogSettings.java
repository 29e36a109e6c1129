// Replacement of DialogV3 (com.kongzue.dialog) for this app: global look of the dialogs shown next.
package com.kongzue.dialog.util;

public class DialogSettings {
    /** Accepted for every dialog; all styles are drawn alike. */
    public enum STYLE { STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS }

    /** LIGHT: dark text on white, DARK: white text on a dark box. */
    public enum THEME { LIGHT, DARK }

    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;
}
