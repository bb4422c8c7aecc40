/*
 * Receives each colour the picker hands on, together with a fromUser flag.
 */
package com.teldarel.myicons.colorpicker.listeners;

public interface ColorListener {
    void onColorSelected(int color, boolean fromUser);
}
