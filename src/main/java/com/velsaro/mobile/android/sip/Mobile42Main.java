/*
 * An empty activity that adds nothing to Activity's behaviour.
 */
package com.velsaro.mobile.android.sip;

import android.app.Activity;

public class Mobile42Main extends Activity
{

}
