// Stand-in for the cocos2d-x engine's Lua bridge
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Both methods only log under tag Lua, where the engine's bridge calls or releases the Lua
 * function itself.
 */
public class Cocos2dxLuaJavaBridge
{
	public static void callLuaFunctionWithString(int luaFunc, String value)
	{
		Log.d("Lua", luaFunc + ":" + value);
	}

	public static void releaseLuaFunction(int luaFunc)
	{
		Log.d("Lua", luaFunc + ":released");
	}
}
