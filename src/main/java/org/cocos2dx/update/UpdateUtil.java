/*
 * Connects Lua scripts to an UpdateManager that downloads and installs an APK. startUpdate stores
 * the Lua function handle in the static UpdateCallBackFunc and then starts the download. The
 * callback reports progress and the final outcome to that handle as a comma-separated string.
 * Because the handle is static, any later startUpdate on any instance redirects all reports.
 */
package org.cocos2dx.update;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.cocos2dx.lua.Utils;

public class UpdateUtil {
	
	private Context m_Context = null;
	private Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			default:
				break;
			}
		    
		}
	};
    
    private UpdateManager m_updateMan;
    /**
     * Each report is "status,a,b". Status 0 carries the current progress and the maximum, so 40 of
     * 100 yields "0,40,100". Status 1 means success, -1 failure and -2 cancel, and in these final
     * reports the other two fields are zero.
     */
    UpdateManager.UpdateCallback m_appUpdateCb = new UpdateManager.UpdateCallback()
	{
		@Override
		public void downloadProgressChanged(int procent, int max)
		{
			Utils.toLuaFuncContinue(UpdateCallBackFunc, "0," + procent +"," + max);
		}

		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMessage)
		{
			Log.d("UpdateUtil", "UpdateCallback downloadCompleted");
			if (sucess)
			{
				Utils.toLuaFunc(UpdateCallBackFunc, "1,0,0");
			}
			else
			{
				Utils.toLuaFunc(UpdateCallBackFunc, "-1,0,0");
			}
			
		}
		
		@Override
		public void downloadCanceled()
		{
			Log.d("UpdateUtil", "UpdateCallback downloadCanceled");
			Utils.toLuaFunc(UpdateCallBackFunc, "-2,0,0");
		}

	};
    
    public UpdateUtil(Context _ctx)
	{
		m_Context = _ctx;
		m_updateMan = new UpdateManager(m_Context, m_appUpdateCb);
	}
    
    
    public void startUpdate(String apkUrl, int luaFunc)
	{
    	// The handle must be assigned before the download starts, since the callbacks read the
    	// shared static field when they fire.
    	UpdateCallBackFunc = luaFunc;
    	m_updateMan.downloadPackage(apkUrl);
	}
    
    public void cancelDownload()
	{
    	m_updateMan.cancelDownload();
	}
    
    public void startInstall()
	{
    	m_updateMan.installApk();
	}
    
    public boolean isHasApk()
	{
    	return m_updateMan.isHasApk();
	}
    
    /**
     * Holds -1 until startUpdate assigns a Lua handle.
     */
    public static int UpdateCallBackFunc = -1;
	private static final int CHECK_UPDATE_FALG = 1;

	
	public static String getDowloadPath(Context context)
	{
		String path = "";
		try
		{
			String cachePath = "";
			// Whichever branch runs, cachePath is never used for the result.
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.isExternalStorageRemovable())
			{
				// 取得sdcard文件路径
				cachePath = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).getPath();
			}
			else
			{
				cachePath = String.valueOf(context
						.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
			}
		}
		finally
		{
			// The public Downloads directory is always returned
			path = Environment
					.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS).getPath();
		}

		return path;
	}
	
	
	 /**
	  * Mode 644 gives the owner read/write access and everyone else read access. An exec failure
	  * is only printed, so callers get no signal that it failed.
	  */
	 public static void setPermission(String filePath)
    { 
        try 
        { 
            Runtime.getRuntime().exec("chmod 644 " + filePath); 
        } 
        catch (IOException e) 
        { 
            e.printStackTrace(); 
        } 
    } 
}
