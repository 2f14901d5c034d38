/*
 * Runs UpdateUtil's download and install under Robolectric, reading the stub Lua bridge's log
 * lines as the callback sequence for handle 7.
 */
package org.cocos2dx.update;

import java.io.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@org.junit.runner.RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest extends Assert
{
	UpdateUtil m_util = new UpdateUtil(RuntimeEnvironment.getApplication());

	String update(String url, boolean cancel) throws Exception
	{
		ShadowLog.clear();
		m_util.startUpdate(url, 7);
		if (cancel)
			m_util.cancelDownload();
		String lua = "";
		// Polls for up to five seconds for the release line, since the download finishes on
		// another thread.
		for (int i = 0; i < 500 && !lua.endsWith("released"); i++)
		{
			Thread.sleep(10);
			lua = ShadowLog.getLogsForTag("Lua").stream().map(l -> l.msg).collect(java.util.stream.Collectors.joining(" "));
		}
		return lua + " " + m_util.isHasApk();
	}

	@Test
	public void updateJobs() throws Exception
	{
		File src = File.createTempFile("apk", null);
		new RandomAccessFile(src, "rw").setLength(10000);
		// A 10000-byte file reports 81 after the first 8192-byte buffer, then 100.
		assertEquals("7:0,81,100 7:0,100,100 7:1,0,0 7:released true", update("file:" + src, false));
		m_util.startInstall();
		assertEquals(10000, new File(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath()).length());
		assertEquals("7:-1,0,0 7:released false", update("file:/none", false));
		// /dev/zero never ends, so only the cancel stops it; the number of progress lines varies,
		// hence endsWith.
		assertTrue(update("file:/dev/zero", true).endsWith("7:-2,0,0 7:released false"));
	}
}
