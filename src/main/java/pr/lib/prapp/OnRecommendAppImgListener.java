package pr.lib.prapp;

/**
 * errCode 0 means the image loaded; 1 means it failed.
 */
interface OnRecommendAppImgListener {
	void onResult(int errCode);
}
