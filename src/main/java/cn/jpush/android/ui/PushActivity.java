/*
 * Shows a pushed page message in this activity, or hands it on and closes. onCreate and
 * onNewIntent read the silent flag and the PushMessage from the intent, keep its msgId and call
 * dispatchPush. For showType 0, dispatchPush posts the message to the handler 500 ms later; for
 * any other showType it forwards the message at once. The handler looks up a layout by name and
 * loads a local file or the network url into the full-screen view, then reports status 1000 unless
 * silent. The lifecycle callbacks pass pause, resume and destroy on to that view.
 */
package cn.jpush.android.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import cn.jpush.android.a.StatusReporter;
import cn.jpush.android.api.MessageForwarder;
import cn.jpush.android.d.AndroidUtils;
import cn.jpush.android.data.PageMessage;
import cn.jpush.android.data.PushMessage;

import java.io.File;

public class PushActivity extends Activity
{
    /**
     * Filled once by the static initializer; index 0 is the log tag for every Log call in this
     * class.
     */
    private static final String[] STRINGS;

    /**
     * Read again on each intent; when true, the local file is ignored and status 1000 is not
     * reported.
     */
    private boolean silent = false;
    /**
     * Stays null until a full-screen page is built, so every lifecycle callback checks it first.
     */
    private FullScreenView fullScreenView = null;

    /**
     * Created with no Looper argument while the activity is constructed, so its messages run on
     * the main thread, where the view work below must happen.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message)
        {
        	// Decides whether the network url still has to be loaded after the local-file check.
        	boolean hasNativeResource = false;
        	
            // The cast runs before the switch, so obj must be a PushMessage or null for every what
            // code.
            PushMessage pushMessage = (PushMessage)message.obj;
            switch (message.what)
            {
            case 1:
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                
                Log.i(STRINGS[0], STRINGS[11]);
                if (pushMessage == null) {
                    Log.w(STRINGS[0], STRINGS[1]);
                    finish();
                    return;
                }
            
                // A showType 0 message is expected to be a PageMessage; any other subclass throws
                // ClassCastException here.
                PageMessage notificationMessage = (PageMessage)pushMessage;

                if (notificationMessage.layoutType == 0) {                                	
                	// close() reads this value; 1 enables its running-task check.
                	sourceType = notificationMessage.sourceType;

                    // getIdentifier returns 0 when the app package has no resource with this name
                    // and type, so the activity finishes instead.
                    int resLayoutId = getResources().getIdentifier(STRINGS[15], STRINGS[9], getPackageName());
                    if (resLayoutId == 0) {
                        Log.e(STRINGS[0], STRINGS[14]);
                        finish();
                        return;
                    }
                    
                    setContentView(resLayoutId);
                    
                    String url = notificationMessage.url;
                    // isNetworkUrl is false for null and for non-http(s) urls, so such messages
                    // are forwarded with code 0 rather than displayed.
                    if (!URLUtil.isNetworkUrl(url)) {
                        MessageForwarder.forward(PushActivity.this, pushMessage, 0);
                        finish();
                    }
                    else {                    	
                    	String nativeResourceUrl = notificationMessage.localFileUrl;
                    	
                    	if(notificationMessage.fullScreen) {
                    		// Same lookup as the layout, but for the view id inside it; 0 means it
                    		// was not found.
                    		int fullScreenViewId = getResources().getIdentifier(STRINGS[12], STRINGS[10], getPackageName());
                    		if (fullScreenViewId == 0) {
                                Log.e(STRINGS[0], STRINGS[8]);
                                finish();
                                return;
                            }
                    		fullScreenView = findViewById(fullScreenViewId);
                    		fullScreenView.initModule(PushActivity.this, pushMessage);
                    		
	                    	if (!TextUtils.isEmpty(nativeResourceUrl)) {
	                    		// Removing the STRINGS[13] substring gives the file path used only
	                    		// for the existence check; the unchanged url is what gets loaded.
	                    		String filename = nativeResourceUrl.replace(STRINGS[13], "");
	                    		File file = new File(filename);
	                    		// A missing file, or silent mode, falls through to loading the
	                    		// network url.
	                    		if(file.exists() && !silent) {
	                    			fullScreenView.loadUrl(nativeResourceUrl);
	                    			hasNativeResource = true;
	                    		}
	                    	}
                    		
                    		if(!hasNativeResource) {
                    			fullScreenView.loadUrl(url);
                    		}
                    	}
                    	
                    	if(!silent) {
                    		// Uses the id saved in onCreate or onNewIntent, so the report matches
                    		// the message now shown.
                    		StatusReporter.report(messageId, 1000, null, PushActivity.this);                             
                    	}
                    }
                }

                break;

            case 2:
            	// Runs close() on the handler's thread, with the same task check as the back
            	// button.
            	close();
            	break;
            }
        }
    };

    /**
     * Set before dispatchPush so every status report refers to the current message.
     */
    private String messageId;

    /**
     * Defaults to 0, which makes close() skip the task check.
     */
    private int sourceType = 0;

    /**
     * A null message finishes at once. showType 0 delays building the page by 500 ms. Any other
     * type forwards with code 0 and finishes.
     */
    private void dispatchPush(PushMessage pushMessage) {
        if (pushMessage != null) {
        	
            switch (pushMessage.showType)
            {
                case 0:
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = pushMessage;
                    handler.sendMessageDelayed(msg, 500L);
                    break;

                default:
                	Log.w(STRINGS[0], STRINGS[2] + pushMessage.showType);
                    MessageForwarder.forward(this, pushMessage, 0);
                    finish();
            }

            // Returning here keeps the finish() below from closing the activity while the delayed
            // message is pending.
            return;
        } else {
            Log.w(STRINGS[0], STRINGS[1]);
        }

        finish();
    }

    /**
     * Callable from any thread; the work is posted to the UI thread and does nothing before the
     * view exists.
     */
    public final void showTitleBar() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
            	if(fullScreenView != null) {
            		fullScreenView.showTitleBar();
            	}
            }
        });
    }

    public final void close()
    {
        // finish() only requests closing, so the task query below still sees this activity on top.
        finish();

        // When this activity is the only one in its task, hand over to AndroidUtils.startLaunchActivity
        if (1 == sourceType) {
            // getRunningTasks(1) gives at most the foreground task. If anything fails, such as an
            // empty list, the catch starts the launch activity anyway.
            try{
                ActivityManager am = (ActivityManager)getSystemService(STRINGS[19]);
                ComponentName baseTaskName = am.getRunningTasks(1).get(0).baseActivity;
                ComponentName topActivityName = am.getRunningTasks(1).get(0).topActivity;

                Log.v(STRINGS[0], STRINGS[16] + baseTaskName.toString());

                Log.v(STRINGS[0], STRINGS[17] + topActivityName.toString());

                if ((baseTaskName != null) && (topActivityName != null) && (topActivityName.toString().equals(baseTaskName.toString())))
                {
                    AndroidUtils.startLaunchActivity(this);
                }
            }
            catch (Exception ex) {
                Log.w(STRINGS[0], STRINGS[18]);
                AndroidUtils.startLaunchActivity(this);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
    	// Back first steps through the page's web history; only when none is left does it report
    	// 1006 and close.
    	if(fullScreenView != null && fullScreenView.webviewCanGoBack()) {
    		fullScreenView.webviewGoBack();
    	} else {
        	StatusReporter.report(messageId, 1006, null, this);
            close();    		
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            try
            {
                // Falls back to false when the extra is absent.
                silent = getIntent().getBooleanExtra(STRINGS[5], false);
                // The cast sits inside the try, so an extra of the wrong type lands in the catch
                // and finishes.
                PushMessage pushMessage = (PushMessage)getIntent().getSerializableExtra(STRINGS[3]);
                if (pushMessage != null) {
                    messageId = pushMessage.msgId;
                    dispatchPush(pushMessage);
                } else {
                    Log.w(STRINGS[0], STRINGS[6]);
                    finish();
                }
            } catch (Exception ex) {
                Log.e(STRINGS[0], STRINGS[7]);
                ex.printStackTrace();
                finish();
            }
        } else {
            Log.w(STRINGS[0], STRINGS[4]);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        if(	fullScreenView != null) {
        	fullScreenView.destroy();
        }
    	// Removing pending what 1 messages stops a delayed page build from calling setContentView
    	// after destruction.
    	handler.removeMessages(1);
    	if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
    	super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Makes later getIntent calls return the newest push; the rest matches onCreate but
            // redisplays in the same instance.
            setIntent(intent);

            try {
                silent = intent.getBooleanExtra(STRINGS[5], false);
                PushMessage pushMessage = (PushMessage)intent.getSerializableExtra(STRINGS[3]);
                if (pushMessage != null) {
                    messageId = pushMessage.msgId;
                    dispatchPush(pushMessage);
                } else {
                    Log.w(STRINGS[0], STRINGS[6]);
                    finish();
                }
            } catch (Exception ex) {
                Log.e(STRINGS[0], STRINGS[7]);
                ex.printStackTrace();
                finish();
            }
        } else {
            Log.w(STRINGS[0], STRINGS[4]);
            finish();
        }
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
        if(fullScreenView != null) {
        	// Pausing the view with the activity stops its page work while hidden; onResume undoes
        	// this.
        	fullScreenView.pause();
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		if(fullScreenView != null) {
			fullScreenView.resume();
		}
	}

    // Decodes the XOR-obfuscated string table; the key cycles over five values by char position.
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
    	// Twenty slots, matching the highest index used, STRINGS[19].
    	String[] strings = new String[20];
        
        for (int stringsIndex = 0; stringsIndex < encoded.length; stringsIndex++) {
	        char[] chars = encoded[stringsIndex].toCharArray();
	        int count = chars.length;
	        int i = 0;
	        while (i < count) {
	            char c = chars[i];
	            // The key is picked by position modulo 5, so the same five-value pattern repeats
	            // along each string; XOR with a char keeps each result in char range.
	            switch (i % 5) {
	                case 0: chars[i] = ((char)(c ^ 0x53)); break;
	                case 1: chars[i] = ((char)(c ^ 0xE)); break;
	                case 2: chars[i] = ((char)(c ^ 0x33)); break;
	                case 3: chars[i] = ((char)(c ^ 0x5F)); break;
	                default: chars[i] = ((char)(c ^ 0x6F)); break;
	            }
	            i++;
	        }
	        // Interning makes equal decoded strings share one instance.
	        strings[stringsIndex] = new String(chars).intern();
        }
        STRINGS = strings;
    }
}
