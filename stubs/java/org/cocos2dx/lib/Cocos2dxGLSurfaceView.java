// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxGLSurfaceView: a plain GLSurfaceView
// with no renderer (the game's scenes are native code and are not rebuilt).
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
