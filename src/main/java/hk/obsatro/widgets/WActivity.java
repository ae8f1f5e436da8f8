package hk.obsatro.widgets;

import android.app.Activity;

/**
 * Base of the app's full screens. The theme has no title bar; the screens draw their own menu bar.
 */
public class WActivity extends Activity {
}
