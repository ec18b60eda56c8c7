/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package pr.baby.myBabyWidget;

public final class Manifest {
	public static final class permission{
		public static final String C2D_MESSAGE="pr.baby.myBabyWidget.permission.C2D_MESSAGE";
	};
}
