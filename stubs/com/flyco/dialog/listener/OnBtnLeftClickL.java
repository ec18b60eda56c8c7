// Stand-in for FlycoDialog's OnBtnLeftClickL: the left button of a MaterialDialog was tapped.
package com.flyco.dialog.listener;

public interface OnBtnLeftClickL {
	void onBtnLeftClick();
}
