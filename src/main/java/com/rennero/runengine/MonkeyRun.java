/*
 * A Cocos2d-x activity that adds nothing to Cocos2dxActivity.
 */
package com.rennero.runengine;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MonkeyRun extends Cocos2dxActivity {
}
