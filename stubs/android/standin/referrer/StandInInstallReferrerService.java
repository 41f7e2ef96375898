/*
 * Stand-in for Google Play's install-referrer service (the Play Store's
 * com.google.android.finsky.externalreferrer.GetInstallReferrerService in package
 * com.android.vending), the host that the real com.android.installreferrer library's
 * InstallReferrerClient binds to (action BIND_GET_INSTALL_REFERRER_SERVICE) and asks for the
 * referrer of the app's install. There is no Play Store under Robolectric: the tests' host
 * (ru.obmetra.idabonent.PlayStoreHost) lists this service as the Play Store's when the setting
 * below is given (with Google Play services beside it); without it the device has no Play Store and the client answers
 * SERVICE_UNAVAILABLE.
 *
 * Setting (a Java system property):
 *   standin.install.referrer  the install referrer as Google Play gives it: the referrer
 *                             parameter of the store link that the app was installed from,
 *                             e.g. codeREF8880001 for the referral code REF8880001 (the app
 *                             takes the code that follows "code", see extractReferralCode).
 */
package standin.referrer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public final class StandInInstallReferrerService extends Service {

    public static final String REFERRER = "standin.install.referrer";
    public static final String PACKAGE = "com.android.vending";
    public static final String NAME = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
    public static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    /** The Play Store's version: the client asks for 80837300 (8.3.73) or later. */
    public static final int VERSION_CODE = 83_000_000;

    /** The setting, or null when the device has no Play Store. */
    public static String referrer() {
        return System.getProperty(REFERRER);
    }

    private final long installed = System.currentTimeMillis() / 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return new IGetInstallReferrerService.Stub() {
            // the one call of the service: the referrer details for the package asking
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer());
                details.putLong("referrer_click_timestamp_seconds", installed - 60);
                details.putLong("install_begin_timestamp_seconds", installed);
                details.putBoolean("google_play_instant", false);
                return details;
            }
        };
    }
}
