/*
 * Feedback screen: inflates a form with a back button, a send button and a text field. Sending
 * trims the text and refuses an empty message with a toast. Otherwise it opens a system chooser
 * for an ACTION_SEND text intent that carries the feedback title as subject, then leaves the
 * screen through the activity's back handling.
 */
package com.evrotia.goweather.function.feedback.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * Feedback screen: the user writes a message and sends it through any app that shares text.
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    private EditText mContentEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment system attaches it.
        View root = inflater.inflate(R.layout.feedback_fragment, container, false);
        ((TextView) root.findViewById(R.id.title_text)).setText(R.string.feedback_title);
        root.findViewById(R.id.title_back).setOnClickListener(this);
        root.findViewById(R.id.feedback_send).setOnClickListener(this);
        mContentEdit = (EditText) root.findViewById(R.id.feedback_content);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Only the back and send buttons are registered with this listener, so no other ids arrive
        // here.
        switch (v.getId()) {
            case R.id.title_back:
                mActivity.onBackPressed();
                break;
            case R.id.feedback_send:
                sendFeedback();
                break;
        }
    }

    private void sendFeedback() {
        // Trimming makes a message of only spaces or newlines count as empty.
        String content = mContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mActivity, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // A chooser always lets the user pick the sending app rather than reusing a remembered
        // default.
        Intent chooser = Intent.createChooser(intent, getString(R.string.feedback_title));
        // NEW_TASK lets the chosen app start in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(chooser);
        // The screen is left right after the chooser starts, so the typed text is not kept for a
        // later attempt.
        mActivity.onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isHideOnSwitch() {
        return false;
    }

    @Override
    public int getContainerId() {
        // The fragment reports main_layout as its container view.
        return R.id.main_layout;
    }
}
