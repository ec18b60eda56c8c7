// Stand-in for FlycoDialog's OnBtnRightClickL: the right button of a MaterialDialog was tapped.
package com.flyco.dialog.listener;

public interface OnBtnRightClickL {
	void onBtnRightClick();
}
