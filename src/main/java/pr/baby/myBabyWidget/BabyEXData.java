/*
 * Extra per-child values read and written by BabyDataMgrEX's babyEX methods.
 */
package pr.baby.myBabyWidget;

class BabyEXData {
	int nZodiacSign;
	int nConstellation;
	int nSex;
}
