/*
 * Holds one checklist or injection row, filled field by field by CheckDataMgr.
 */
package pr.baby.myBabyWidget;

class CheckListData{
	int nId = 0;
	String sSubject = null;
	String sBody = null;
	String sMemo = null;
	int nChildId = 0;
	int nMonth = 0;
	int nDataId = 0;
	int nCheckFlag = 0;	
}
