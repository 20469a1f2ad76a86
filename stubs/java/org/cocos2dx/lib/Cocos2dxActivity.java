// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (the engine is not rebuilt):
// an Activity whose content is the GL view that onCreateView() gives. Only what FashionGuess uses.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
