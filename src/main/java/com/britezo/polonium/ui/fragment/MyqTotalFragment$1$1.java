/*
 * Removes the footer from layout once the fade-out started by the pager's page-change listener
 * ends.
 */
package com.britezo.polonium.ui.fragment;

import android.animation.Animator;
import android.view.View;

class MyqTotalFragment$1$1 implements Animator.AnimatorListener {
	final MyqTotalFragment$1 parent;


	MyqTotalFragment$1$1(MyqTotalFragment$1 parent) {
		this.parent = parent;
	}

	@Override public void onAnimationStart(Animator animation) {
	}

	@Override public void onAnimationEnd(Animator animation) {
		// GONE rather than INVISIBLE, so the footer also stops taking space after its alpha
		// reaches zero.
		parent.footer.setVisibility(View.GONE);
	}

	@Override public void onAnimationCancel(Animator animation) {
	}

	@Override public void onAnimationRepeat(Animator animation) {
	}
}
