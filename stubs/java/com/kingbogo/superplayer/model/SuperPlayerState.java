// Stand-in for kingbogo SuperPlayer's com.kingbogo.superplayer.model.SuperPlayerState (not served).
// The states a player goes through.
package com.kingbogo.superplayer.model;

public enum SuperPlayerState {
    IDLE, PREPARING, PREPARED, BUFFERING, BUFFERED, PLAYING, PAUSED, STOPPED, COMPLETED, ERROR
}
