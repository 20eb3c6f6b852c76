/*
 * Plain stand-in for the Unity engine player (com.unity3d.player), which no package registry serves.
 * It is no engine: the activity class that Unity plugins extend; the app calls none of its members.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
