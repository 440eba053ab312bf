/*
 * Names three states: open on the left, open on the right, or closed.
 */
package com.mivalio.app.view.widget;

public enum State {
        LEFTOPEN, RIGHTOPEN, CLOSE
    }
