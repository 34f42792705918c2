/*
 * Single-method callback fired when the user clicks to dislike an ad.
 */
package com.taldetor.hwads.impl;

public interface AdDislikeClickListener {
    void onDislikeClick();
}
