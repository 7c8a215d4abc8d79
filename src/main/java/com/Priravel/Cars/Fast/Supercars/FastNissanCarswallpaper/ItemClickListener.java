/*
 * A single-method interface, so a lambda or method reference can serve as the listener.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

/**
 * Receives a click on the item at the given adapter position.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
