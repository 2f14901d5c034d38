/*
 * Passes a string to a Lua callback handle; toLuaFunc also releases the handle, so call it last.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lib.Cocos2dxLuaJavaBridge.*;

public class Utils
{
	public static void toLuaFuncContinue(int luaFunc, String value)
	{
		callLuaFunctionWithString(luaFunc, value);
	}

	public static void toLuaFunc(int luaFunc, String value)
	{
		toLuaFuncContinue(luaFunc, value);
		releaseLuaFunction(luaFunc);
	}
}
