package pr.baby.myBabyWidget;

/**
 * One row of the growth table: nType 1 boy height, 2 boy weight, 3 girl height, 4 girl weight.
 * fPer[i] is the value at the i-th percentile step of BabyGrowDataMgr, fPer[10] the median.
 */
public class BabyGrowData {
	public int nType;
	public int nMonths;
	public float[] fPer = new float[20];
}
