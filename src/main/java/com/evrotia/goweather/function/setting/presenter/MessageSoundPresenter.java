/*
 * Message sound toggle row; all of its behaviour comes from SoundToggleItemPresenter.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.ui.BaseFragment;

/**
 * The message sound toggle.
 */
public class MessageSoundPresenter extends SoundToggleItemPresenter {

    public MessageSoundPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }
}
