/*
 * Downloads an APK from a URL on a background thread into update.apk under UpdateUtil's download
 * path. It reports percent progress, then a completed or canceled result, through UpdateCallback
 * on that thread, and later starts the package installer for the file. cancelDownload sets a
 * volatile flag that the worker checks before each read, and a failed or canceled download deletes
 * the partial file.
 */
package org.cocos2dx.update;

import android.content.*;
import android.net.Uri;

import java.io.*;
import java.net.*;

public class UpdateManager
{
	public interface UpdateCallback
	{
		void downloadProgressChanged(int procent, int max);
		void downloadCompleted(Boolean sucess, CharSequence errorMessage);
		void downloadCanceled();
	}

	Context m_Context;
	UpdateCallback m_callback;
	File m_apk;
	volatile boolean m_canceled;

	public UpdateManager(Context _ctx, UpdateCallback callback)
	{
		m_Context = _ctx;
		m_callback = callback;
		m_apk = new File(UpdateUtil.getDowloadPath(_ctx), "update.apk");
	}

	public void downloadPackage(String apkUrl)
	{
		m_canceled = false;
		new Thread(() ->
		{
			String error = null;
			try
			{
				URLConnection conn = new URL(apkUrl).openConnection();
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(m_apk))
				{
					long length = conn.getContentLengthLong(), done = 0;
					byte[] buffer = new byte[8192];
					// Stops at the end of the stream or once canceled.
					for (int count; !m_canceled && (count = in.read(buffer)) > 0; )
					{
						out.write(buffer, 0, count);
						done += count;
						// Percent of Content-Length: for example, 8192 of 10000 bytes gives 81; an
						// unknown length reports 0.
						m_callback.downloadProgressChanged(length > 0 ? (int) (done * 100 / length) : 0, 100);
					}
				}
			}
			catch (Exception e)
			{
				error = e.toString();
			}
			// Cancel wins over an error, so a canceled download never reports completion.
			if (error != null || m_canceled)
				m_apk.delete();
			if (m_canceled)
				m_callback.downloadCanceled();
			else
				m_callback.downloadCompleted(error == null, error);
		}).start();
	}

	public void cancelDownload()
	{
		m_canceled = true;
	}

	public boolean isHasApk()
	{
		return m_apk.exists();
	}

	public void installApk()
	{
		UpdateUtil.setPermission(m_apk.getPath());
		m_Context.startActivity(new Intent(Intent.ACTION_VIEW)
				.setDataAndType(Uri.fromFile(m_apk), "application/vnd.android.package-archive")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
