/*
 * Opens WebActivity and checks, through the WebView's shadow, that it loads
 * MediaUtils.privacyPolicyUrl and installs a client that keeps web links in the view but passes a
 * mailto link to the system as an ACTION_VIEW intent; the back button must finish the activity.
 */
package jalvomex.photofromvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jalvomex.photofromvideo.util.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsThePrivacyPolicyAndHandsOtherSchemesOn() {
        WebActivity activity = Robolectric.setupActivity(WebActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(MediaUtils.privacyPolicyUrl, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // false lets the WebView load the link itself; true means the client handled it by
        // starting an activity, checked next.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/terms"));
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:privacy@example.com"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:privacy@example.com"), mail.getData());

        activity.findViewById(R.id.backWeb).performClick();
        assertTrue(activity.isFinishing());
    }
}
