package com.teldarel.myicons.colorpicker;

/**
 * When the colour picker hands its colour on: on every move, or only when the finger is lifted.
 */
public enum ActionMode {
    ALWAYS,
    LAST
}
