/*
 * Holds the views of one pager page and a shuffled order for cycling through its main pictures.
 */
package pr.baby.myBabyWidget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

class MainPagerData
{
	
	TextView tvName, tvDayName, tvBirth, tvABO, tvPerInfo, tvPercent;
	ImageView imgPer1, imgPer2, imgPer3, imgBur, imgcircle;
	RelativeLayout perLayout, burLayout, rlBaby, rlAdd;
	TextView[] tvMonth = {null, null, null};
	MainPager.MyListAdapter adapter = null;
	int nMonth;
	ImageView ivSex;
	ListView listview;
	ScrollView sv;
	int mPic = 1;
	Bitmap bmMain = null;
	Button addBtn;
	ImageView ivAdd, ivMain, ivMain2;
	
	/**
	 * A value of -1 means there are no pictures. Otherwise it is the current position in
	 * mPicIdxList.
	 */
	private int curMainIdx = -1;

	ArrayList<aniversaryData> mList = null;
	ArrayList<Integer> mPicIdxList = null;
	
	View view = null;
	
	boolean bEmpty = false;
	
	/**
	 * Builds the indices 0 to count-1, shuffles them and returns the first. A null or empty image
	 * set returns -1 and makes getNextPicIdx return -1.
	 */
	public int makeRandomNumList(MainImgData obmData) {

		mPicIdxList = new ArrayList<Integer>();

		if (obmData == null || obmData.getCount() == 0) {
			curMainIdx = -1;
			return -1;
		}

		int cnt = obmData.getCount();
		for (int i = 0; i < cnt; i++) {
			mPicIdxList.add(i);
		}

		Collections.shuffle(mPicIdxList);
		curMainIdx = 0;
		return mPicIdxList.get(0);
	}
	/**
	 * Moves through the shuffled order and wraps at the end. For example, with [2,0,1] it returns
	 * 0, then 1, then 2. With one picture it returns 0 without moving.
	 */
	public int getNextPicIdx() {
		if (curMainIdx == -1)
			return -1;

		int nSize = mPicIdxList.size();
		if (nSize == 1)
			return 0;

		curMainIdx++;

		if (curMainIdx >= nSize) curMainIdx = 0;

		return mPicIdxList.get(curMainIdx);
	}
}
