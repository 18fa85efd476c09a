/*
 * Adds no behavior to FrameLayout and declares only the constructor that takes an AttributeSet,
 * the one XML inflation uses.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the push message overlay, over the main content.
 */
public class SGPushOverlayContainer extends FrameLayout {

	public SGPushOverlayContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
