/*
 * Lets the user tie a newly placed BabyMCWidget21 to one registered baby, picked from a
 * dialog-style list. onCreate reads the widget id from the launching intent and loads babyList
 * through BabyMCDataMgr and BabyDataMgrEX. A row tap stores the widget-to-child pairing, returns
 * RESULT_OK and broadcasts an update to every BabyMCWidget21. onPause and onDestroy both delete,
 * through an AppWidgetHost, each of this widget's ids whose stored child id comes back as -1. The
 * inner adapter and the click handler index the same babyList, so rows and positions line up.
 */
package pr.baby.myBabyWidget;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class BabyMCConfigure21 extends Activity {

	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	BabyMCDataMgr dataMgr;
	BabyDataMgrEX dbEX;
	ArrayList<MyBabyData> babyList;
	
	MyButtonListAdapter m_adapter = null;
	
    @Override
    public void onCreate(Bundle icicle) {
    	 super.onCreate(icicle);
    	 
         // Set first so every exit before a row is tapped reports a cancel, which makes the
         // launcher drop the unconfigured widget. This covers back and both early finish() calls
         // below.
         setResult(RESULT_CANCELED);
         // Must run before setContentView, because window features cannot be requested once
         // content is set.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         
         // Set the view layout resource to use.
         setContentView(R.layout.widget_option_dialog);
         // Colour 0 is fully transparent, so only the dialog layout is drawn over whatever lies
         // behind.
         this.getWindow().setBackgroundDrawable(new ColorDrawable(0));        
         
         dataMgr = new BabyMCDataMgr(this);
         dbEX = new BabyDataMgrEX(this);
         
         babyList = dataMgr.getBabyData(dbEX,false);
         
         Bundle extras = getIntent().getExtras();
		 if (extras != null) {
			mAppWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
			}
		 // A missing extra, or no extras at all, leaves the id invalid, so there is nothing to
		 // configure.
		 if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
             Toast.makeText(this, getString(R.string.error_wiget_register), Toast.LENGTH_SHORT).show();
			 finish();
			 return;
		 }
		 
		 if(babyList.size() == 0 )
		 {
			 Toast.makeText(this, getString(R.string.first_register_your_baby), Toast.LENGTH_SHORT).show();
			 finish();
			 return;
		 }
		 
		 ListView listView = (ListView)findViewById(R.id.listView1);
		 listView.setCacheColorHint(Color.parseColor("#00000000"));
		 
		 m_adapter = new MyButtonListAdapter(this);	
		 listView.setAdapter(m_adapter);		 
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		 {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Rows are drawn from babyList by index, so the position maps straight to a baby:
				// tapping the third row gives position 2 and babyList.get(2).
				MyBabyData data = babyList.get(position);
				
				dataMgr.addWidgetId(mAppWidgetId,data.nChildId);
				
				Intent resultValue = new Intent();
			 	resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);				 
			 	setResult(RESULT_OK, resultValue);
			 	
			 	AppWidgetManager mgr = AppWidgetManager.getInstance(BabyMCConfigure21.this);
                Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.setClass(BabyMCConfigure21.this, BabyMCWidget21.class);
                // Takes all current BabyMCWidget21 ids, not just mAppWidgetId, so the explicit
                // broadcast redraws every instance, the new one included.
                int[] appWidgetIds = mgr.getAppWidgetIds(new ComponentName(BabyMCConfigure21.this, BabyMCWidget21.class));
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                sendBroadcast(updateIntent);
                
                finish();				
			}
		 });		 
    }

    @Override
    public void onPause() {
    	ComponentName componentName = new ComponentName(this, BabyMCWidget21.class);
 		int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(componentName);
 		
 		AppWidgetHost mAppWidgetHost = new AppWidgetHost(this,0);
 		
 		// Ids whose stored child id is -1 are released through a host opened with id 0; the id
 		// still being configured waits for onDestroy, as the user may come back and pick.
 		for(int i=0;i<appWidgetIds.length;i++)
 		{
 			//DB 확인 하여서 유효하지 않은 위젯 삭제
 			int child_id = dataMgr.getWidgetChildId(appWidgetIds[i]);		
			
			if(child_id==-1 && appWidgetIds[i] != mAppWidgetId)
				mAppWidgetHost.deleteAppWidgetId(appWidgetIds[i]);		
 		}
    	super.onPause();    	
    }	
	@Override
	public void onDestroy() {
		ComponentName componentName = new ComponentName(this, BabyMCWidget21.class);
 		int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(componentName);
 		
 		AppWidgetHost mAppWidgetHost = new AppWidgetHost(this,0);
 		
 		for(int i=0;i<appWidgetIds.length;i++)
 		{
 			//DB 확인 하여서 유효하지 않은 위젯 삭제
 			int child_id = dataMgr.getWidgetChildId(appWidgetIds[i]);		
			
			// Unlike onPause, the id being configured is not spared here; if no child was stored
			// for it, it is deleted with the rest.
			if(child_id==-1)
				mAppWidgetHost.deleteAppWidgetId(appWidgetIds[i]);		
 		}
		super.onDestroy();
	}
	public class MyButtonListAdapter extends BaseAdapter
	{	  
	  Context maincon;
	  LayoutInflater Inflater;
	
	  public MyButtonListAdapter(Context context) 
	  { 
	   maincon = context;    
	   Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  }

	  @Override
	  public int getCount() { return babyList.size(); } // 전체 개수

	  @Override
	  public Object getItem(int position) { return null; }

	  @Override
	  public long getItemId(int position) { return position; } // 리스트 위치

	  @Override
	  public View getView(final int position, View v, ViewGroup viewgr) // 그려줘야 하는 거
	  {
	   View v2 = v;
	  
	   // A recycled row arrives as v and is reused. Only a null v inflates list_item, which takes
	   // viewgr's layout params without being attached to it.
	   if (v == null) 
	   {
		   v2 = Inflater.inflate(R.layout.list_item, viewgr,false);
	   }

	   TextView textview = (TextView) v2.findViewById(R.id.textView3);	   	   
	   textview.setText(babyList.get(position).sName);	   
	   return v2;
	  }	    
	}
	
}
