package com.vivo.push;

/**
 * Stand-in for the vivo push SDK's IPushActionListener (served by no registry here): the outcome
 * of a push action, 0 for success.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
