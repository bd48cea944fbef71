package jalvomex.photofromvideo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import jalvomex.photofromvideo.util.MediaUtils;

/**
 * Shows the page at MediaUtils.privacyPolicyUrl. The back button only finishes this activity.
 */
public class WebActivity extends Activity {

	private WebView webView;
	ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
		backButton = (ImageView) findViewById(R.id.backWeb);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links load inside the WebView (returning false). Any other scheme
				// is handed to another app via ACTION_VIEW, and is dropped if no app can handle it.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}

				// Otherwise allow the OS to handle it
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
			
			// The error description is shown as a short toast.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
			}

		});

		webView.loadUrl(MediaUtils.privacyPolicyUrl);
	}
}
