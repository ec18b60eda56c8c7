/*
 * Setup activity for a newly placed BabyMCWidget11. It shows the stored babies in a list, and a
 * tap binds the widget id to that child, reports RESULT_OK with the id and broadcasts
 * ACTION_APPWIDGET_UPDATE to all BabyMCWidget11 instances. A missing or invalid widget id, or an
 * empty baby list, ends the screen with a toast. Pausing and destroying the screen delete
 * BabyMCWidget11 ids whose child lookup returns -1, so widgets never configured are removed.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class BabyMCConfigure11 extends Activity {
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	BabyMCDataMgr dataMgr;
	BabyDataMgrEX dbEX;
    MyButtonListAdapter m_adapter = null;
    ArrayList<MyBabyData> babyList;
 

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The result starts as cancelled, so backing out without a choice makes the launcher
		// discard the widget.
		setResult(RESULT_CANCELED);
		// Window features have to be requested before setContentView, or Android throws.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE); 
		this.setContentView(R.layout.widget_option_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		

		// The data managers are created before either early finish(), since onPause and onDestroy
		// still run and call dataMgr.
		dataMgr = new BabyMCDataMgr(BabyMCConfigure11.this);
		dbEX = new BabyDataMgrEX(BabyMCConfigure11.this);
		
		babyList = dataMgr.getBabyData(dbEX, false);
	
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			Toast.makeText(BabyMCConfigure11.this, getString(R.string.error_wiget_register), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		if(babyList.size() == 0)
		{
			Toast.makeText(BabyMCConfigure11.this, getString(R.string.first_register_your_baby), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
	

		ListView m_mainlist = null;

		m_mainlist = (ListView)BabyMCConfigure11.this.findViewById(R.id.listView1);
		// Transparent cache hint, in step with the transparent window background set above.
		m_mainlist.setCacheColorHint(Color.parseColor("#00000000"));

        m_adapter = new MyButtonListAdapter(this);
        
        m_mainlist.setAdapter(m_adapter);
        m_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		MyBabyData data = babyList.get(position);
    			// Records which child this widget shows; getWidgetChildId later returns that child
    			// instead of -1, so the cleanup loops keep this id.
    			dataMgr.addWidgetId(mAppWidgetId, data.nChildId);
    			
    			Intent resultValue = new Intent();
    			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
    			setResult(RESULT_OK, resultValue);

   	         	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BabyMCConfigure11.this);
            	Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    			intent.setClass(BabyMCConfigure11.this, BabyMCWidget11.class);
    			
    	 
    			// All BabyMCWidget11 ids go into the broadcast, so every instance refreshes, not
    			// just the new one.
    			int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(BabyMCConfigure11.this, BabyMCWidget11.class));
    			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
    			BabyMCConfigure11.this.sendBroadcast(intent);

        		finish();
        	}
        });

	}
	
	public void onPause() {
		
	
		ComponentName comp = new ComponentName(BabyMCConfigure11.this, BabyMCWidget11.class);
		int[] appWidgetIds = AppWidgetManager.getInstance(BabyMCConfigure11.this).getAppWidgetIds(comp); 
		
		AppWidgetHost host = new AppWidgetHost(BabyMCConfigure11.this, 0);
		// drop widget ids that were never bound to a child; the one still being configured
		// waits for onDestroy, as the user may come back and pick
		for(int i = 0; i < appWidgetIds.length; i++)
		{
            if( appWidgetIds[i] != mAppWidgetId && dataMgr.getWidgetChildId(appWidgetIds[i]) ==  -1)
			{
				host.deleteAppWidgetId(appWidgetIds[i]);
			}

		}
		super.onPause();
	}
	/**
	 * Also removes the id under configuration when it is still unbound, which onPause leaves in
	 * place.
	 */
	public void onDestroy() 
	{

		
		ComponentName comp = new ComponentName(BabyMCConfigure11.this, BabyMCWidget11.class);

		int[] appWidgetIds = AppWidgetManager.getInstance(BabyMCConfigure11.this).getAppWidgetIds(comp); 
		
		
		AppWidgetHost host = new AppWidgetHost(BabyMCConfigure11.this, 0);
		
		for(int i = 0; i < appWidgetIds.length; i++)
		{
			if( dataMgr.getWidgetChildId(appWidgetIds[i]) ==  -1)
			{

				
				host.deleteAppWidgetId(appWidgetIds[i]);
			}

		}
		
		
		super.onDestroy();
	}
	
	
	public class MyButtonListAdapter extends BaseAdapter		
	{
    Context maincon;
    LayoutInflater Inflater;   
    
    public MyButtonListAdapter (Context context)
    {
	        super();
	        maincon = context;
	        Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);            
	}

		@Override
		public int getCount() {
			return babyList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; the click listener reads babyList by position instead.
			return null;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        View v=convertView;

            // A recycled row is reused when available; its name text is set on every call, so it
            // always matches the current position.
            if (v == null) {
                v = Inflater.inflate(R.layout.list_item, parent, false);
            }

	        TextView textView1 =(TextView)v.findViewById(R.id.textView3);
	        textView1.setText(babyList.get(position).sName);
	
			return v;
		}
	
	
	
	}
}
