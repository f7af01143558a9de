/*
 * Empty activity with no behaviour beyond Activity's defaults.
 */
package org.Obverel.Util;

import android.app.Activity;

public class ProxyActivity extends Activity {
}
