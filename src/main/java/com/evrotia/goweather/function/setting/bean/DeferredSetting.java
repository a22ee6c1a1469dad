/*
 * Holds one setting whose new value and text are staged first and applied later. setValue and
 * setPendingContent stage changes, commit copies them into the live fields and runs the attached
 * task, and update overwrites live and staged state together. Readers see only the live value and
 * content until a commit succeeds.
 */
package com.evrotia.goweather.function.setting.bean;

/**
 * 延时应用的设置项的数据结构
 *
 */
public class DeferredSetting {

	private String mContent;
	private int mValue;
	private String pendingContent;
	private int pendingValue;
	private boolean mHasRead = false;
	private int type;
	private Runnable mTask;

	public DeferredSetting(int type, int value, String content) {
		pendingValue = value;
		mValue = pendingValue;
		mContent = content;
		pendingContent = content;
		this.type = type;
	}

	public boolean isHasRead() {
		return mHasRead;
	}

	public void setHasRead(boolean hasRead) {
		mHasRead = hasRead;
	}

	public void setTask(Runnable task) {
		mTask = task;
	}

	public void update(int value, String content) {
		pendingValue = value;
		mValue = pendingValue;
		mContent = content;
		pendingContent = mContent;
	}

	public void setPendingContent(String content) {
		pendingContent = content;
	}

	public String getContent() {
		return mContent;
	}

	public void setValue(int value) {
		pendingValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public boolean commit() {
		// Applies only when a task is attached and the staged value or text differs. For example,
		// live 1 with staged 2 copies 2, runs the task and returns true, while staged equal to
		// live returns false and runs nothing.
		if (mTask != null && (mValue != pendingValue || !mContent.equals(pendingContent))) {
			mValue = pendingValue;
			mContent = pendingContent;
			mTask.run();
			return true;
		}
		return false;

	}

	public void clearTask() {
		mTask = null;
	}

	public int getType() {
		return type;
	}

}
