/*
 * Full-screen page that shows the privacy policy in a WebView with JavaScript on. When
 * NetworkChecker reports the device online it loads the remote policy page; otherwise it loads the
 * copy bundled in the app's assets and asks the user to connect. A cancelable progress dialog
 * covers loading and closes when the page finishes, and load errors appear as a toast with the
 * WebView's description.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class MPKPrivacyPolicyActivity extends Activity {
	
	ImageView backButton;
	WebView webView;
	ProgressDialog progressDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sactivity_privacy_policy_animal);
        
        // Cancelable, so the user can dismiss it with back if a page never finishes loading.
        progressDialog= new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        
        // The back image acts like the system back key, which finishes this activity by default.
        backButton = (ImageView)findViewById(R.id.fback);
        webView= (WebView)findViewById(R.id.webView1);
        
        backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        
        webView.getSettings().setJavaScriptEnabled(true);
       
        webView.setWebViewClient(new WebViewClient() {
           @Override
           public void onPageFinished(WebView view, String url) {
        	      progressDialog.dismiss();
           	      super.onPageFinished(view, url);
           }
              @Override
              public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                       
                	Toast.makeText(MPKPrivacyPolicyActivity.this, description, Toast.LENGTH_SHORT).show();
               }
       });
        
        // Both branches show the dialog first. The catch closes it only when loadUrl throws; after
        // a successful load, onPageFinished closes it.
        if(NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())){
        	progressDialog.show();	
	        	try {
	        		webView.loadUrl("http://www.app-privacy.example/Privacy_Policy.html");
				} catch (Exception e) {
					progressDialog.dismiss();
				}
                	
              
        }else {
        	progressDialog.show();
        	try {
				webView.loadUrl("file:///android_asset/Privacypolicy.html");	
			} catch (Exception e) {
				progressDialog.dismiss();
			}
        	
			Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
		}
    }
}
