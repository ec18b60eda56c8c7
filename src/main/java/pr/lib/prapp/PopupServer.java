package pr.lib.prapp;

/**
 * Owner of the image threads; bIsDead is set once its popup is closed.
 */
class PopupServer {
	boolean bIsDead = false;
}
