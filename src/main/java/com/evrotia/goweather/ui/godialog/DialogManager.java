/*
 * Lazily created singleton that remembers the dialog shown last. removeDialog clears it only for
 * that same instance: if A then B show, dismissing A leaves B recorded.
 */
package com.evrotia.goweather.ui.godialog;

import android.app.Dialog;

/**
 * 记录当前显示的 Dialog
 */
public class DialogManager {
    private static DialogManager instance;
    private Dialog currentDialog;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void setCurrentDialog(Dialog dialog) {
        currentDialog = dialog;
    }

    public void removeDialog(Dialog dialog) {
        if (currentDialog == dialog) {
            currentDialog = null;
        }
    }
}
