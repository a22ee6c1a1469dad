/*
 * Base presenter for one settings row: it holds the row view, the hosting fragment and the shared
 * GoSettingController instance, and leaves onShow, onItemClick and onSave empty for subclasses to
 * fill in. The helpers work by checking the row view's concrete type. openSubPage asks the host to
 * open the view's fragment. showDialog builds a choice dialog from the view's content presenter
 * with this object as listener. onValueChanged writes the chosen item's text back to the row.
 * onDestroy drops all references, after which the view helpers return early or return null.
 */
package com.evrotia.goweather.function.setting.presenter2;

import android.view.View;

import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.setting.ui.ChoiceDialogListener;
import com.evrotia.goweather.function.setting.ui.SettingItemBaseView;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;
import com.evrotia.goweather.function.setting.bean.SettingItem;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.ui.godialog.CustomViewDialog;

/**
 * 设置项需要实现的接口
 */

public abstract class SettingItemPresenter implements SettingItemCallback,
		ChoiceDialogListener.ValueChangeListener {
	protected View itemView;
	protected BaseFragment host;
	/**
	 * Kept so that a second tap while the dialog is still showing does not open another one.
	 */
	private CustomViewDialog dialog;
	protected GoSettingController controller;
	
	public SettingItemPresenter(BaseFragment host, View view){
		this.host = host;
		this.itemView = view;
		this.controller = GoSettingController.getInstance();
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onItemClick() {

	}

	@Override
	public void onSave() {

	}

	@Override
	public void onDestroy() {
		// After this, any later helper call does nothing, because each one checks itemView first.
		dialog = null;
		itemView = null;
		host = null;
		controller = null;
	}
	
	protected void openSubPage(){
		if(itemView == null) return;
		SettingItemBaseView baseView = null;
		if(itemView instanceof SettingItemBaseView){
			baseView = (SettingItemBaseView) itemView;
		}
		
		// A row without a target fragment is ignored.
		if(baseView == null || baseView.getOpenFragment() == null) return;
		host.openFragment(baseView.getOpenFragment(), true);	
	}
	
	protected void showDialog(){
		if(itemView == null) return;
		SettingItemDialogView dialogView = null;
		if(itemView instanceof SettingItemDialogView){
			dialogView = (SettingItemDialogView) itemView;
		}
		
		if(dialogView == null) return;
		if(dialog == null || !dialog.isShowing()){
			// The listener is set before the dialog is created, so a choice made in it reaches
			// onValueChanged.
			dialogView.getViewContentPresenter().setValueChangeListener(this);
			dialog = dialogView.getViewContentPresenter().createDialog(host.getActivity());
			dialog.show();
		}
	}
	
	protected void toggleCheckItem(){
		if(itemView == null) return;
		SettingItemCheckView checkView = null;
		if(itemView instanceof SettingItemCheckView){
			checkView = (SettingItemCheckView) itemView;
		}
		
		checkView.toggle();
	}
	
	protected SettingItemCheckView getCheckItemView(){
		if(itemView == null || !(itemView instanceof SettingItemCheckView)) return null;
		return (SettingItemCheckView) itemView;
	}
	
	protected SettingItemDialogView getDialogItemView(){
		if(itemView == null || !(itemView instanceof SettingItemDialogView)) return null;
		return (SettingItemDialogView) itemView;
	}
	
	protected SettingItemBaseView getItemBaseView(){
		if(itemView == null || !(itemView instanceof SettingItemBaseView)) return null;
		return (SettingItemBaseView) itemView;
	}

	/**
	 * The dialog's content presenter calls this. It only changes the row's displayed text, and
	 * does nothing when the row is not a dialog view.
	 */
	@Override
	public void onValueChanged(SettingItem item) {
		SettingItemDialogView dialogView = getDialogItemView();
		if(dialogView != null) dialogView.setContentText(item.getText());
	}
	
	
}
