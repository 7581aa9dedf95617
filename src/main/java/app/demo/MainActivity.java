/*
 * An Android activity with no overrides, so it keeps Activity's default behavior.
 */
package app.demo;

import android.app.Activity;

public class MainActivity extends Activity {

}
