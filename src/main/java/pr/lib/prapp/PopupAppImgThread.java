/*
 * Downloads one recommendation image on its own thread, decodes it into mData.bmpImg and reports
 * through mAfterDown to the listener: errCode 0 after a completed download, 1 after any exception.
 * mServer.bIsDead is checked before the download, after decoding and again in the handler. Once it
 * is set, the bitmap is recycled, and the listener is skipped whenever a bitmap exists.
 */
package pr.lib.prapp;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

class PopupAppImgThread extends Thread 
{
	private RecommendData mData=null;
	private InputStream m_is=null;
	private OnRecommendAppImgListener m_onListener=null;
	PopupServer	mServer = null ;	
	PopupAppImgThread(RecommendData data,OnRecommendAppImgListener callback,PopupServer server){
		mData=data;
		m_onListener=callback;
		mServer = server ;
	}
	void sendErrorMessage(int errCode){
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("errCode", errCode);
		bundle.putInt("end", 1);
		message.setData(bundle);
		mAfterDown.sendMessage(message);
	}
	public void run() 
	{
		try {
			if( mServer.bIsDead ) //서버가 닫힌상태 ??
				return ;
			URL url = new URL("http://images.example/exit_ad/"+mData.sImgSrc);
			m_is=url.openStream();
			mData.bmpImg=BitmapFactory.decodeStream(m_is);
			if( mServer.bIsDead ) //서버가 닫힌상태 ??
			{
				if(mData.bmpImg!=null){
					mData.bmpImg.recycle();
					mData.bmpImg=null;
				}
				return ;
			}			
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("errCode", 0);
			message.setData(bundle);
			mAfterDown.sendMessage(message);			
		} catch (Exception e){
			Log.w("titleImgThread", e);
			sendErrorMessage(1);
			return;
		} finally {
			try {
				if(m_is!=null)
					m_is.close();
			} catch (Exception e) {}
		}
		interrupt();
	}

	/**
	 * Created along with this object, so it runs on the looper of the thread that constructs it,
	 * and onResult is called there.
	 */
	Handler mAfterDown = new Handler(){
		public void handleMessage(Message msg){
			
			if( mServer.bIsDead == true && mData.bmpImg != null )
			{
				mData.bmpImg.recycle();
				mData.bmpImg = null ;
				return ;
			}
			Bundle bundle = msg.getData();
			int errCode = bundle.getInt("errCode");
			m_onListener.onResult(errCode);
			
		}
	};
}
