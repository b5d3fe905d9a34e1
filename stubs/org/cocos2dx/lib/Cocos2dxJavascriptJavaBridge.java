/*
 * Stand-in for the engine's JavaScript bridge: there is no script engine, so evalString records
 * the script in the engine's log ("eval <script>", Cocos2dxHelper.getEngineCalls).
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Cocos2dxHelper.record("eval " + value);
    }
}
