// Stand-in for one of the image picker's screens (not served); MainActivity only names it.
package com.luck.picture.lib;

import android.app.Activity;

public class PictureSelectorCameraEmptyActivity extends Activity {
}
