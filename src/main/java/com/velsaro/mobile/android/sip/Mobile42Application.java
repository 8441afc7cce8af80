/*
 * Sets up application start-up. It turns on ACRA crash reporting with RedmineSender as the report
 * sender, then switches the app to its stored locale.
 */
package com.velsaro.mobile.android.sip;

import android.app.Application;

import de.velneza.cordova.plugins.errorreporter.RedmineSender;
import de.velneza.cordova.plugins.locale.LocaleHelper;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

// The report fields are the ones RedmineSender reads.
@ReportsCrashes (formKey = "", customReportContent = { ReportField.APP_VERSION_NAME, ReportField.APP_VERSION_CODE,
        ReportField.BRAND, ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE })
public class Mobile42Application extends Application
{
    @Override
    public void onCreate()
    {
        // Crash reporting is initialised before super.onCreate and the locale step, so failures in
        // those later steps can also be reported.
        ACRA.init(this);
        ACRA.getErrorReporter().setReportSender(new RedmineSender(getApplicationContext()));
        super.onCreate();
        LocaleHelper localeHelper = new LocaleHelper(this);
        localeHelper.setCurrentLocaleToAppLocal();
    }
}
