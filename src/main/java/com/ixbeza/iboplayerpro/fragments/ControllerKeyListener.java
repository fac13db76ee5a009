/*
 * Lets a view seek ten seconds forward or back when the D-pad centre is pressed while the player's
 * fast-forward or rewind button has focus, and shows that button pressed until any key comes up.
 * Every event then goes to VLCPlayerFragment.handleKeyEvent, and its result tells Android whether
 * the event is consumed.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.view.KeyEvent;
import android.view.View;

public class ControllerKeyListener implements View.OnKeyListener{
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()== KeyEvent.KEYCODE_DPAD_CENTER){
            if(VLCPlayerFragment.forwardButton.isFocused()){
                VLCPlayerFragment.forwardButton.setPressed(true);
                ((VLCPlayerFragment.PlaybackController) VLCPlayerFragment.playbackController).seekForward();
            } else if(VLCPlayerFragment.rewindButton.isFocused()){
                VLCPlayerFragment.rewindButton.setPressed(true);
                ((VLCPlayerFragment.PlaybackController) VLCPlayerFragment.playbackController).seekBackward();
            }
        }
        if (event.getAction()==KeyEvent.ACTION_UP ){
            VLCPlayerFragment.forwardButton.setPressed(false);
            VLCPlayerFragment.rewindButton.setPressed(false);
        }
        return VLCPlayerFragment.handleKeyEvent(event);
    }
}
