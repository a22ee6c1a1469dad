/*
 * Dialog subclass whose protected no-argument constructor passes a null Context.
 */
package com.evrotia.goweather.ui.godialog;

import android.app.Dialog;
import android.content.Context;

public class BlankDialog extends Dialog {

	protected BlankDialog() {
		super((Context) null);
	}
}
